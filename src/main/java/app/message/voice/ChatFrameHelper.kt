/*
 * Binds chat message rows: it shows a message's send status with a progress spinner and an error
 * icon, wires a tap on a voice bubble to start or stop playback, and sizes bubbles by duration.
 * Send-status binding keeps the spinner's attach listener in the row root's view tag, so each
 * rebind can remove the previous listener before adding a new one or dropping it. Voice playback
 * state lives in a per-bind flag shared by the click handler and the player callback, and the
 * callback also updates the duration text as playback runs.
 */
package app.message.voice

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.util.AppUtils
import app.util.DateUtils
import app.util.PlayerCallback
import app.util.VoicePlayer
import com.chat.base.tabi.R
import com.chat.base.tabi.tutils.TabiImageLoad
import com.chat.message.tabi.iadapter.TabiAdpChatFrameMsg
import io.rong.imlib.model.Message
import kotlin.jvm.internal.Ref

/**
 * 聊天帧辅助工具类
 * 包含 ViewHolder 绑定时使用的工具方法
 */
object ChatFrameHelper {

    /**
     * 绑定消息发送状态（发送中/已发送/失败）
     * 状态发生变化时更新状态图标和动画
     */
    fun bindSendStatus(holder: ChatViewHolder, message: Message, onClick: TabiAdpChatFrameMsg.OnResendClickListener) {
        when (message.sentStatus) {
            Message.SentStatus.SENDING -> {
                holder.binding.mProgressBar.visibility = View.VISIBLE
                holder.binding.mMessageSendError.visibility = View.GONE
                // The root's tag holds the attach listener added by an earlier bind of this
                // recycled row. Removing it first keeps listeners from piling up when the row is
                // bound as SENDING again.
                if (holder.root.getTag() != null) {
                    val attachListener = holder.root.getTag() as View.OnAttachStateChangeListener?
                    holder.root.removeOnAttachStateChangeListener(attachListener!!)
                }
                // The listener restarts the spinner's rotation whenever the row is attached to a
                // window. It is stored in the tag so the SENT and FAILED branches can find and
                // remove it.
                val attachAnimationListener = AttachAnimationListener(holder)
                holder.root.addOnAttachStateChangeListener(attachAnimationListener)
                holder.root.setTag(attachAnimationListener)
            }

            Message.SentStatus.SENT -> {
                holder.binding.mProgressBar.visibility = View.GONE
                // Clearing the animation stops the rotation started by the attach listener.
                holder.binding.mProgressBar.setAnimation(null)
                holder.binding.mMessageSendError.visibility = View.GONE
                (holder.root.getTag() as View.OnAttachStateChangeListener?)
                    ?.let { holder.root.removeOnAttachStateChangeListener(it) }
                holder.root.setTag(null)
            }

            Message.SentStatus.FAILED -> {
                holder.binding.mProgressBar.visibility = View.GONE
                holder.binding.mProgressBar.setAnimation(null)
                holder.binding.mMessageSendError.visibility = View.VISIBLE
                (holder.root.getTag() as View.OnAttachStateChangeListener?)
                    ?.let { holder.root.removeOnAttachStateChangeListener(it) }
                holder.root.setTag(null)
                // Replacing the click listener on every FAILED bind makes resend target the
                // message currently bound, not one from an earlier bind.
                holder.binding.mMessageSendError.setOnClickListener { view ->
                    /**
                     * 重新发送
                     */
                    onClick.onResendClick(message)
                }
            }

            else -> {}
        }
    }

    /**
     * ViewHolder 被重新关联到窗口时重建加载动画
     */
    private class AttachAnimationListener(private val holder: ChatViewHolder) :
        View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            val context = holder.binding.itemView.context
            holder.binding.mProgressBar.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.progress_rotate
                )
            )
        }

        override fun onViewDetachedFromWindow(view: View) {
            // no-op
        }
    }

    /**
     * 添加语音消息播放的点击处理
     * 绑定点击事件，根据播放状态切换动画（停止/播放）
     */
    fun bindVoiceClick(
        layout: View,
        proxyUrl: String,
        context: Context,
        tvDuration: TextView,
        voiceImage: ImageView,
        skipImage: Boolean
    ) {
        // One flag per bind, captured by the click handler and by every callback of the playback
        // it starts, so each tap knows whether this bubble is currently playing.
        val isPlay = Ref.BooleanRef()

        layout.setOnClickListener { view ->
            onVoiceClick(proxyUrl, context, isPlay, skipImage, voiceImage, tvDuration, view)
        }
    }

    private fun onVoiceClick(
        proxyUrl: String,
        context: Context,
        isPlay: Ref.BooleanRef,
        skipImage: Boolean,
        voiceImage: ImageView,
        tvDuration: TextView,
        view: View
    ) {
        if (proxyUrl.isEmpty()) {
            context.showToast(R.string.chat_play_error_tips)
            return
        }

        // A tap while playing stops the player and restores the static voice icon. The flag is
        // cleared at once instead of waiting for onStop.
        if (isPlay.element) {
            VoicePlayer.instance().stop()
            if (!skipImage) {
                TabiImageLoad.loadResourceDirect(
                    context,
                    voiceImage,
                    R.mipmap.txt_chat_voice_play3
                )
            }
            isPlay.element = false
        } else {
            VoicePlayer.instance().play(context, Uri.parse(proxyUrl), object : PlayerCallback {

                // Both values are whole seconds. Remaining starts at 1 so hasRemaining reports
                // true before the first progress update.
                var duration: Int = 0
                var remaining: Int = 1

                override fun onCompletion(uri: Uri) {
                    if (!skipImage) {
                        TabiImageLoad.loadResourceDirect(
                            context,
                            voiceImage,
                            R.mipmap.txt_chat_voice_play3
                        )
                    }
                    isPlay.element = false
                    // After playback ends, the label returns to the full length instead of the
                    // countdown.
                    tvDuration.text = DateUtils.formatMmSs(duration.toLong())
                }

                override fun onStop(uri: Uri) {
                    if (!skipImage) {
                        TabiImageLoad.loadResourceDirect(
                            context,
                            voiceImage,
                            R.mipmap.txt_chat_voice_play3
                        )
                    }
                    isPlay.element = false
                    runOnMainThread {
                        tvDuration.text = DateUtils.formatMmSs(duration.toLong()
                        )
                    }
                }

                override fun onStart(uri: Uri) {
                    isPlay.element = true
                    if (!skipImage) {
                        TabiImageLoad.loadWebpResource(
                            context,
                            voiceImage,
                            R.mipmap.txt_chat_voice_play
                        )
                    }
                }

                // Returns false once less than one second is left. For example, at 4200 ms of a
                // 5000 ms clip, 800 / 1000 gives 0.
                override fun hasRemaining(): Boolean {
                    return remaining > 0
                }

                override fun onProgress(uri: Uri, duration: Int, currentPosition: Int) {
                    // Integer division turns milliseconds into seconds and drops the fraction:
                    // duration 12500 and position 3000 give duration 12 and remaining 9500 / 1000
                    // = 9.
                    this.duration = duration / 1000
                    this.remaining = (duration - currentPosition) / 1000
                    // The countdown label is set through runOnMainThread, so it is updated on the
                    // main dispatcher whatever thread reports progress.
                    runOnMainThread {
                        tvDuration.text = DateUtils.formatMmSs(this.remaining.toLong())
                    }
                }

                override fun onError() {
                    context.showToast(R.string.chat_play_error_tips)
                }
            })
        }
    }

    /**
     * 计算气泡宽度
     * 根据语音时长动态计算布局宽度（像素）
     */
    fun calcBubbleWidth(context: Context, duration: Float): Int {
        // The width is 100dp plus 3dp per unit of duration, capped at 240dp, e.g. duration 10 gives
        // 130dp and duration 47 or more gives 240dp.
        var minWidth = AppUtils.dpToPx(context, 100.0f)
        // A zero or negative duration keeps the 100dp minimum.
        if (duration > 0.0f) {
            var durationSize = AppUtils.dpToPx(context, duration)
            val maxWidth = AppUtils.dpToPx(context, 240.0f)
            // 时长每增加 1 增加 3dp 的宽度
            durationSize = durationSize * 3
            minWidth += durationSize
            if (minWidth > maxWidth) {
                minWidth = maxWidth
            }
        }
        return minWidth
    }

}
