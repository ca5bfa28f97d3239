package encoder;

/** The settings of one encoded track; id names its track. */
public final class EncoderConfig {
    public final int id;

    public EncoderConfig(int id) {
        this.id = id;
    }
}
