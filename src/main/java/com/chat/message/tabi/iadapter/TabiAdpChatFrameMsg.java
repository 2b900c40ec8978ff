package com.chat.message.tabi.iadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.message.voice.ChatViewHolder;

import io.rong.imlib.model.Message;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Base of the chat bubble binders: one binder per bubble kind, registered for Message on the chat
 * list. A subclass inflates its own layout in createHolder and fills it in bindHolder.
 */
public abstract class TabiAdpChatFrameMsg<H extends ChatViewHolder> extends ItemViewBinder<Message, H> {

    /**
     * The conversation the bubbles belong to.
     */
    public final String targetId;
    /**
     * The text, or the image url, the bubble was made for.
     */
    public final String content;
    /**
     * True for the bubbles drawn on the right (the user's own side).
     */
    public final boolean isRight;

    public TabiAdpChatFrameMsg(String targetId, String content, boolean isRight) {
        this.targetId = targetId;
        this.content = content;
        this.isRight = isRight;
    }

    /**
     * Must return an instance of H: onCreateViewHolder casts the result to H unchecked, so a wrong
     * holder type fails only later, where it is used as an H.
     */
    public abstract ChatViewHolder createHolder(LayoutInflater inflate, ViewGroup parent);

    public abstract void bindHolder(H holder, Message msg);

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public H onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Because of erasure this cast checks nothing here; a mismatch shows up as a
        // ClassCastException when the subclass binds.
        return (H) createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, @NonNull Message msg) {
        bindHolder(holder, msg);
    }

    /**
     * Told when the user taps the error mark of a message that failed to send.
     */
    public interface OnResendClickListener {
        void onResendClick(Message message);
    }
}
