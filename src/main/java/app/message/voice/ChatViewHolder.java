package app.message.voice;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.message.tabi.R;

/**
 * Holder of one chat bubble row. root is the row itself; binding holds the row's send-state views
 * (the spinner while sending and the error mark that resends), which ChatFrameHelper drives.
 */
public class ChatViewHolder extends RecyclerView.ViewHolder {
    public final View root;
    /**
     * Each view is null when the row layout has no view with that id.
     */
    public final SendStateViews binding;

    public ChatViewHolder(@NonNull View itemView) {
        super(itemView);
        root = itemView;
        binding = new SendStateViews(itemView);
    }

    public static class SendStateViews {
        public final View itemView;
        public final View mProgressBar;
        public final View mMessageSendError;

        /**
         * Looked up once per holder, so binding a recycled row does no view search.
         */
        SendStateViews(View itemView) {
            this.itemView = itemView;
            mProgressBar = itemView.findViewById(R.id.mProgressBar);
            mMessageSendError = itemView.findViewById(R.id.mMessageSendError);
        }
    }
}
