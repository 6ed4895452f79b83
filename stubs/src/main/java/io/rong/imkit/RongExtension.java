// Stands in for RongCloud IM (imkit): the chat input panel: a text box with a send button and the plugin buttons.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private static final long TYPING_INTERVAL = 5000;
    private final EditText input;
    private final LinearLayout pluginBar;
    private final SparseArray<IPluginModule> waiting = new SparseArray<>();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private long typingSentAt;

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setHint("输入消息");
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        inputRow.addView(send);
        addView(inputRow);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        pluginBar = new LinearLayout(context);
        pluginBar.setPadding(4 * dp, 4 * dp, 4 * dp, 4 * dp);
        scroll.addView(pluginBar);
        addView(scroll);

        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                long now = System.currentTimeMillis();
                if (s.length() > 0 && targetId != null && now - typingSentAt > TYPING_INTERVAL) {
                    typingSentAt = now;
                    RongIMClient.getInstance().sendTypingStatus(conversationType, targetId,
                            TextMessage.class.getAnnotation(MessageTag.class).value());
                }
            }
        });
    }

    /** Ties the panel to its conversation and lays out the plugins of the registered modules. */
    public void bind(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
        pluginBar.removeAllViews();
        Context context = getContext();
        int dp = (int) context.getResources().getDisplayMetrics().density;
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(conversationType)) {
                LinearLayout item = new LinearLayout(context);
                item.setOrientation(VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                item.setPadding(8 * dp, 0, 8 * dp, 0);
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(plugin.obtainDrawable(context));
                item.addView(icon, new LayoutParams(40 * dp, 40 * dp));
                TextView title = new TextView(context);
                title.setText(plugin.obtainTitle(context));
                item.addView(title);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(RongExtension.this.fragment, RongExtension.this);
                    }
                });
                pluginBar.addView(item);
            }
        }
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || targetId == null) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
        input.setText("");
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Starts an activity for a plugin; its result goes back to that plugin. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // Unlike the RongCloud kit, which rejects request codes above 255 and packs the plugin's
        // position into the code it passes to the fragment, this stub stores the waiting plugin
        // under the raw request code with no range check.
        waiting.put(requestCode, plugin);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = waiting.get(requestCode);
        if (plugin != null) {
            waiting.remove(requestCode);
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
