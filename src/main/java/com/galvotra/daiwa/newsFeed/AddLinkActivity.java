/*
 * Lets the user enter a web link and returns it to the caller together with a page title. The
 * field may be prefilled from the "old_link" extra. On confirm, the text is trimmed, ignored if
 * empty, and otherwise fetched and parsed on a worker thread so the network call stays off the
 * main thread. getContent picks a title from the page head in a fixed order and falls back to a
 * default label. submit then puts "link" and "title" into the result and closes the screen.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class AddLinkActivity extends AppCompatActivity {

    private EditText edtLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_link);
        edtLink = (EditText) findViewById(R.id.edt_link);

        String defaultText = getIntent().getStringExtra("old_link");
        edtLink.setText(defaultText);
        TextView sendTv = (TextView) findViewById(R.id.id_right_text_btn);
        TextView titleTv = (TextView) findViewById(R.id.id_title);
        titleTv.setText("添加链接");
        sendTv.setVisibility(View.VISIBLE);
        sendTv.setText("确定");
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        findViewById(R.id.id_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submit() {
        // Empty or whitespace-only input does nothing and leaves the screen open.
        final String url = edtLink.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getContent catches its own errors and always returns a string, so the result
                    // is set and the screen closes even when the page cannot be loaded.
                    String title = getContent(url);
                    Intent data = new Intent();
                    data.putExtra("link", url);
                    data.putExtra("title", title);
                    AddLinkActivity.this.setResult(RESULT_OK, data);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取网页内容
     * @param url
     * @throws Exception
     */
    private String getContent(String url) throws Exception {
        try {
            // Jsoup fetches and parses the page synchronously, which is why this runs on the
            // worker thread started in submit.
            Document doc = Jsoup.connect(url).get();
            Elements headE = doc.getElementsByTag("head");

            try {
                //1.优先获取 meta[property="og:title"]
                Elements select = headE.select("meta[property=og:title]");
                // Only the first matching tag is used; an empty content attribute falls through to
                // the next rule.
                if(select!=null&&select.size()>0){
                    String property = select.get(0).attr("content");
                    if(!TextUtils.isEmpty(property)){
                        return property;
                    }
                }
            } catch (Exception e) {
                // A failure in this rule is printed and the description rule is tried next.
                e.printStackTrace();
            }

            try {
                //2.获取 meta[name=description]
                Elements select = headE.select("meta[name=description]");
                // Same handling as above: first match only, and empty content falls through to the
                // page title.
                if(select!=null&&select.size()>0){
                    String name = select.get(0).attr("content");
                    if(!TextUtils.isEmpty(name)){
                        return name;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            //3.获取 title
            String title = doc.title().trim();
            // A title of only whitespace trims to empty and also falls through to the default
            // label.
            if(!TextUtils.isEmpty(title)){
                return title;
            }

        } catch (Throwable th) {
            // Fetch or parse failures, such as a bad URL or no network, end here and lead to the
            // default label.
            th.printStackTrace();
        }
        // Default label returned when none of the three rules yields text.
        return "链接";

    }
}
