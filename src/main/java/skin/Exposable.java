package skin;

/** A view part that takes the current look (day or night, inside the reader or not) again. */
public interface Exposable {
    void refreshTheme();
}
