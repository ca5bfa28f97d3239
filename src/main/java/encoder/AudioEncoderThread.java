package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.HandlerThread;

import output.TrackHandle;
import output.TrackWriter;

/** The thread that an audio encoder's codec calls back on. */
public final class AudioEncoderThread extends HandlerThread {
    public final MediaFormat format;
    public final String codecName;
    public final TrackWriter writer;
    public final EncoderConfig config;
    public float bytesPerMicrosecond;
    public MediaCodec codec;
    public TrackHandle trackHandle;
    /** The error that stopped the encoder, kept for the thread's owner. */
    public volatile Exception error;

    public AudioEncoderThread(MediaFormat format, String codecName, TrackWriter writer, EncoderConfig config) {
        super("AudioEncoder");
        this.format = format;
        this.codecName = codecName;
        this.writer = writer;
        this.config = config;
    }

    public void onError(Exception e) {
        this.error = e;
    }
}
