package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import net.privolix.ServiceCase;

public class ReactionListTest extends ServiceCase {

	@Test
	public void picturesTheUserReactedToOpenDetailAndPosters() {
		signIn(1);
		ReactionList list = open(ReactionList.class, new Intent(context(), ReactionList.class).putExtra("id", 2));
		ListView rows = list.listView;
		assertEquals(2, rows.getCount());
		View first = row(rows, 0);
		assertEquals("Yuto Ito\n1 year  ago\n1\n1\n", texts(first));
		ImageView image = first.findViewById(R.id.public_list_image);
		assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		first.findViewById(R.id.public_list_image).performClick();
		assertEquals("5", next(list, KawaiiDetail.class).getStringExtra("position"));
		first.findViewById(R.id.user_change).performClick();
		assertEquals(4, next(list, Userprofile.class).getIntExtra("id", 0));
		View second = row(rows, 1);
		assertEquals("Hana Kato\n1 year  ago\n2\n1\n", texts(second));
		second.findViewById(R.id.user_change).performClick();
		next(list, MyProfile.class);
	}

	private static View row(ListView rows, int position) {
		rows.setSelection(position);
		idle();
		return rows.getChildAt(position - rows.getFirstVisiblePosition());
	}
}
