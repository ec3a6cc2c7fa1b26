/*
 * Opens the agreement screen, checks the opening of the guidelines text, and checks that the OK
 * button finishes the activity.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import net.privolix.ServiceCase;

public class SettingAgreementTest extends ServiceCase {

	@Test
	public void showsTheGuidelinesAndOkCloses() {
		SettingAgreement screen = open(SettingAgreement.class);
		assertTrue(((TextView) screen.findViewById(R.id.code)).getText().toString().startsWith("ご利用ガイドライン"));
		screen.findViewById(R.id.code_ok).performClick();
		assertTrue(screen.isFinishing());
	}
}
