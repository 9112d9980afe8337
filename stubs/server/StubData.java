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

    /** Error types a reader can report in a chapter (answer 8100). */
    static final String[] ERROR_TYPES = {"Typo", "Missing text", "Wrong chapter order", "Garbled text", "Other"};

    /** Id of the chapter at the index (from 0): "<bookId>-<n>" with n from 1. */
    static String chapterId(Book b, int index) {
        return b.id + "-" + (index + 1);
    }

    /** Index (from 0) of the chapter with the id in the book, or -1. */
    static int indexOf(Book b, String chapterId) {
        for (int i = 0; i < b.chapters.length; i++) {
            if (chapterId(b, i).equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    /** Coins a chapter costs: the first chapter is free, the others 5 plus one per 20 characters. */
    static int price(Book b, int index) {
        return index == 0 ? 0 : 5 + (b.chapters[index][0].length() + b.chapters[index][1].length()) / 20;
    }

    static Book find(long id) {
        for (Book b : BOOKS) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }
}
