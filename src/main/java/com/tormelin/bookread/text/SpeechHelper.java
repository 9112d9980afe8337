package com.tormelin.bookread.text;

/**
 * Reading the book aloud: the book and voice it reads with, and whether it is speaking now.
 * The voice itself is driven through the {@link Speaker}, which knows whether it speaks.
 */
public class SpeechHelper {

    /** The voice that reads. */
    public interface Speaker {
        void speak();

        void pause();

        boolean isSpeaking();
    }

    private final Speaker speaker;
    private String bookId;
    private String voiceParam;

    public SpeechHelper(Speaker speaker) {
        this.speaker = speaker;
    }

    /** Another book is read, with the voice params it was opened with; speaking stops. */
    public void setBook(String bookId, String voiceParam) {
        pause();
        this.bookId = bookId;
        this.voiceParam = voiceParam;
    }

    public void resume() {
        if (!speaker.isSpeaking()) {
            speaker.speak();
        }
    }

    public void pause() {
        if (speaker.isSpeaking()) {
            speaker.pause();
        }
    }

    public boolean isSpeaking() {
        return speaker.isSpeaking();
    }

    public String getBookId() {
        return bookId;
    }

    public String getVoiceParam() {
        return voiceParam;
    }
}
