package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

/** The encoder codec's callback: it hands codec errors to the thread's onError. */
public final class EncoderCallback extends MediaCodec.Callback {
    public final AudioEncoderThread thread;

    public EncoderCallback(AudioEncoderThread thread) {
        this.thread = thread;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        thread.onError(e);
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }
}
