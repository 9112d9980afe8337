/*
 * Stand-in of the app's server (see StubServer): the small data set it serves.
 */
package server;

/**
 * Books of the stand-in server: id, title, author, introduction, cover colour (RGB) and chapters
 * (title and text).
 */
final class StubData {
    private StubData() {
    }

    static final class Book {
        final long id;
        final String title;
        final String author;
        final String introduce;
        final int coverRgb;
        final String[][] chapters;

        Book(long id, String title, String author, String introduce, int coverRgb, String[][] chapters) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.introduce = introduce;
            this.coverRgb = coverRgb;
            this.chapters = chapters;
        }
    }

    static final Book[] BOOKS = {
            new Book(1001L, "The Lighthouse Keeper", "A. Marlow",
                    "A keeper on a northern island writes letters to nobody.", 0x2E5A88, new String[][]{
                    {"Chapter 1 The Lamp", "The lamp was lit at six, as it had been every evening for forty years."},
                    {"Chapter 2 The Letter", "On the third day a letter arrived, addressed to the keeper by name."},
                    {"Chapter 3 The Storm", "The storm came from the west and did not leave for a week."}}),
            new Book(1002L, "Salt and Iron", "B. Okafor",
                    "Two families run rival foundries in a port town.", 0x8A3B2E, new String[][]{
                    {"Chapter 1 The Harbour", "Ships came in at dawn, heavy with ore and rumours."},
                    {"Chapter 2 The Fire", "Nobody knew who had left the furnace door open."}}),
            new Book(1003L, "Paper Gardens", "C. Lindqvist",
                    "A botanist maps flowers that exist only in old books.", 0x3C7A3A, new String[][]{
                    {"Chapter 1 The Herbarium", "The pressed flower crumbled when she lifted the page."},
                    {"Chapter 2 The Map", "The garden on the map had no name, only a date."},
                    {"Chapter 3 The Seed", "Inside the envelope was a single black seed."},
                    {"Chapter 4 The Spring", "It flowered in April, exactly as the book had said."}}),
    };

    static Book find(long id) {
        for (Book b : BOOKS) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }
}
