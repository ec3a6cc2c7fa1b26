/*
 * Shows a fixed Japanese usage guideline, set in code rather than from resources. It lists the
 * kinds of photo posts that are prohibited and warns that such posts may be removed without
 * notice. The OK button closes the screen.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SettingAgreement extends Activity implements View.OnClickListener {
    private Button ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_setting);
        
        TextView code = (TextView)findViewById(R.id.code);
        
        // One literal joined with +. Each \n\n separates the heading, the intro, the list and the
        // closing paragraph, and each list item begins with a "・" bullet.
        code.setText("ご利用ガイドライン\n\n" +
        		"Kawaii picに写真を投稿する場合、弊社が提示するガイドラインに即さない写真を投稿することは禁止しております。\n\n" +
        		"・他サイトから無断転用した写真\n" +
        		"・第三者の許可なく撮影した写真、または第三者の所有物の写真\n" +
        		"・著作権を侵害する写真、またはその恐れのある写真\n" +
        		"・過去に投稿したことがある写真\n" +
        		"・公序良俗に反する写真、またはその恐れのある写真\n" +
        		"・プライバシーを侵害する写真、またはその恐れのある写真\n" +
        		"・第三者を不快にさせる写真、またはその恐れのある写真\n" +
        		"・営利目的の写真、またはその恐れのある写真\n" +
        		"・法律・条例に違反する写真、またはその恐れのある写真\n" +
        		"・その他、弊社が不適切と判断する写真\n\n" +
        		"上記の禁止事項に該当する写真が投稿された場合、運営局により確認次第、予告なく写真の削除や機能の停止等が行われることがありますので、ご了承ください。");
        
        ok = (Button)findViewById(R.id.code_ok);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ok)
        {
        	finish();

        }
    }

    @Override
    public void onDestroy()
    {
		super.onDestroy();

    }
}
