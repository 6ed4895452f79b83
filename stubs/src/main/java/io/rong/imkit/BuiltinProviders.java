// Stands in for RongCloud IM (imkit): the built-in message views: text, picture, and a one-line summary for the rest.
package io.rong.imkit;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

final class BuiltinProviders {

    private BuiltinProviders() {
    }

    private static TextView bubble(Context context) {
        TextView view = new TextView(context);
        int dp = (int) context.getResources().getDisplayMetrics().density;
        view.setPadding(10 * dp, 8 * dp, 10 * dp, 8 * dp);
        view.setTextColor(0xFF333333);
        return view;
    }

    private static void color(View view, UIMessage message) {
        view.setBackgroundColor(message.getMessageDirection() == Message.MessageDirection.SEND ? 0xFFB8E986 : Color.WHITE);
    }

    @ProviderTag(messageContent = TextMessage.class)
    static class Text extends IContainerItemProvider.MessageProvider<TextMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return bubble(context);
        }

        @Override
        public void bindView(View v, int position, TextMessage content, UIMessage message) {
            ((TextView) v).setText(AndroidEmoji.ensure(new SpannableString(content.getContent() == null ? "" : content.getContent())));
            color(v, message);
        }

        @Override
        public Spannable getContentSummary(TextMessage data) {
            return new SpannableString(data.getContent() == null ? "" : data.getContent());
        }

        @Override
        public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = ImageMessage.class)
    static class Image extends IContainerItemProvider.MessageProvider<ImageMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            int dp = (int) context.getResources().getDisplayMetrics().density;
            AsyncImageView view = new AsyncImageView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(120 * dp, 120 * dp));
            return view;
        }

        @Override
        public void bindView(View v, int position, ImageMessage content, UIMessage message) {
            Uri uri = content.getThumUri() != null ? content.getThumUri()
                    : content.getMediaUrl() != null ? content.getMediaUrl() : content.getLocalPath();
            ((AsyncImageView) v).setResource(uri == null ? null : uri.toString(), android.R.drawable.ic_menu_gallery);
        }

        @Override
        public Spannable getContentSummary(ImageMessage data) {
            return new SpannableString("[图片]");
        }

        /**
         * Tapping a picture message does nothing in this stub, unlike the RongCloud kit, which
         * opens the picture in its own full-screen viewer.
         */
        @Override
        public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        }
    }

    /** Any other body: one line saying what it is. */
    static class Summary extends IContainerItemProvider.MessageProvider<MessageContent> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return bubble(context);
        }

        @Override
        public void bindView(View v, int position, MessageContent content, UIMessage message) {
            ((TextView) v).setText(getContentSummary(content));
            color(v, message);
        }

        @Override
        public Spannable getContentSummary(MessageContent data) {
            String text;
            if (data instanceof VoiceMessage) {
                text = "[语音] " + ((VoiceMessage) data).getDuration() + "\"";
            } else if (data instanceof FileMessage) {
                text = "[文件] " + ((FileMessage) data).getName();
            } else if (data instanceof LocationMessage) {
                text = "[位置] " + ((LocationMessage) data).getPoi();
            } else if (data instanceof RichContentMessage) {
                text = "[图文] " + ((RichContentMessage) data).getTitle();
            } else {
                text = "[" + RongServer.objectNameOf(data) + "]";
            }
            return new SpannableString(text);
        }

        @Override
        public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        }
    }
}
