/*
 * A single Runnable type runs one of many unrelated deferred actions, chosen by the kind number
 * given at construction. For each kind it casts target to the type that kind expects. The actions
 * include finishing the quick-add screen, delivering a null result, cancelling a task, and
 * reporting a selector launch failure. Others dispatch process lifecycle pause and stop, run an
 * effect operation, set up an audio encoder and drain a serial executor queue. A target that does
 * not match its kind fails with a ClassCastException when run.
 */
package app.alarm;

import checks.NullChecks;

import component.ComponentHost;
import component.RunnableHolder;

import encoder.AudioEncoderThread;
import encoder.EncoderCallback;

import errors.SelectorError;

import executors.SerialExecutor;

import jobs.CancellableTask;

import loader.InitTask;

import misc.IdleTask;

import nodes.TaskNode;

import output.TrackHandle;

import results.ResultCallback;

import selector.SelectorSession;

import transition.EffectOperation;
import transition.EffectsController;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import ir.symetec.haminas.QuickAddActivity;

import java.io.InputStream;

import org.apache.tika.parser.external.ExternalParser;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Set by the effects constructor and read by kind 5.
     */
    public EffectOperation operation;

    @Override
    public final void run() {
        MediaCodec mediaCodec = null;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                QuickAddActivity quickAddActivity = (QuickAddActivity) obj;
                quickAddActivity.finish();
                return;
            case 1:
                ResultCallback resultCallback = (ResultCallback) obj;
                NullChecks.checkNotNullParameter(resultCallback, "$callback");
                resultCallback.onResult(null);
                return;
            case 2:
                CancellableTask cancellableTask = (CancellableTask) obj;
                // A null task is skipped without error.
                if (cancellableTask != null) {
                    cancellableTask.cancel(null);
                    return;
                }
                return;
            case 3:
                ((SelectorSession) obj).getCallback().onError(new SelectorError("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 2));
                return;
            case 4:
                ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) obj;
                // Dispatch the delayed pause and stop events.
                if (lifecycleOwner.resumedCounter == 0) {
                    lifecycleOwner.pauseSent = true;
                    lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // Stop is sent only once pause has gone out, so this path never dispatches ON_STOP
                // ahead of ON_PAUSE; stopSent is set after the event is handled.
                if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
                    lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    lifecycleOwner.stopSent = true;
                    return;
                }
                return;
            case 5:
                EffectsController effectsController = (EffectsController) obj;
                NullChecks.checkNotNullParameter(effectsController, "this$0");
                NullChecks.checkNotNullParameter(this.operation, "$operation");
                effectsController.runOperation(this.operation);
                return;
            case 6:
                RunnableHolder runnableHolder = (RunnableHolder) obj;
                NullChecks.checkNotNullParameter(runnableHolder, "this$0");
                Runnable runnable = runnableHolder.pendingRunnable;
                if (runnable != null) {
                    runnable.run();
                    // The field is cleared after the runnable finishes, so running this task again
                    // does nothing. If the runnable throws, the field stays set.
                    runnableHolder.pendingRunnable = null;
                    return;
                }
                return;
            case 7:
                ComponentHost.runDeferred((ComponentHost) obj);
                return;
            case 8:
                AudioEncoderThread encoderThread = (AudioEncoderThread) obj;
                MediaFormat mediaFormat = encoderThread.format;
                // Bytes per microsecond for 16-bit samples.
                encoderThread.bytesPerMicrosecond = 16 / 8.0f * mediaFormat.getInteger("sample-rate") * mediaFormat.getInteger("channel-count") * 1.0E-6f;
                try {
                    mediaCodec = MediaCodec.createByCodecName(encoderThread.codecName);
                    mediaCodec.setCallback(new EncoderCallback(encoderThread), new Handler(encoderThread.getLooper()));
                    mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    mediaCodec.start();
                    // The codec and track are stored on the thread only after start and track
                    // creation both succeed. On any failure the partly set up codec is released
                    // and the error goes to the thread's onError, leaving codec unset.
                    TrackHandle trackHandle = encoderThread.writer.createTrack(encoderThread.config.id);
                    encoderThread.codec = mediaCodec;
                    encoderThread.trackHandle = trackHandle;
                    return;
                } catch (Exception e) {
                    if (mediaCodec != null) {
                        mediaCodec.release();
                    }
                    encoderThread.onError(e);
                    return;
                }
            case 9:
                ((io.flutter.plugin.platform.l_2) obj).d(false);
                return;
            case 10:
                ((TaskNode) obj).next.execute();
                return;
            case 11:
                ExternalParser.drainStream((InputStream) obj);
                return;
            case 12:
                SerialExecutor serialExecutor = (SerialExecutor) obj;
                // compareAndSet lets only one run drain at a time, and a run that finds the flag
                // taken returns at once. Each pass runs at most one queued item, then clears the
                // flag. If items remain, it posts a fresh kind 12 task, so a long queue is spread
                // over separate executor tasks. The finally block does this even when the item
                // throws.
                if (serialExecutor.running.compareAndSet(false, true)) {
                    try {
                        Runnable nextRunnable = serialExecutor.queue.poll();
                        if (nextRunnable != null) {
                            nextRunnable.run();
                        }
                    } finally {
                        serialExecutor.running.set(false);
                        if (!serialExecutor.queue.isEmpty()) {
                            serialExecutor.executor.execute(new TaskRunnable(serialExecutor, 12));
                        }
                    }
                }
                return;
            case 13:
                ((InitTask) obj).owner.jni.prefetchDefaultFontManager();
                return;
            default:
                ((IdleTask) obj).getClass();
                return;
        }
    }

    public TaskRunnable(EffectsController effectsController, EffectOperation effectOperation) {
        // This constructor always selects kind 5, which runs the given operation.
        this.kind = 5;
        this.target = effectsController;
        this.operation = effectOperation;
    }

    /**
     * Generic constructor pairing a target with its kind; operation is left null.
     */
    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
