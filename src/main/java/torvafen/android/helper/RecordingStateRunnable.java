/*
 * Switches the owning voice view to the recording hint and starts its volume animation, whose
 * first frame is drawn 200 ms later.
 */
package torvafen.android.helper;

public final class RecordingStateRunnable implements Runnable {
    final VoiceRecordView owner;

    public RecordingStateRunnable(VoiceRecordView voiceRecordView) {
        owner = voiceRecordView;
    }

    @Override
    public final void run() {
        owner.showState(VoiceRecordView.RecordState.RECORDING);
        owner.handler.postDelayed(owner.volumeRunnable, 200);
    }
}
