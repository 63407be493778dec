// Stand-in for RongCloud IM SDK's plain text message (host SDK, not served).
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() { return content; }

    @Override
    public byte[] encode() { return content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(content); }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) { return obtain(in.readString()); }

        @Override
        public TextMessage[] newArray(int size) { return new TextMessage[size]; }
    };
}
