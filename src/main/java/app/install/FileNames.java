package app.install;

public class FileNames {

    /**
     * A download title as a file name: characters a file name can't hold become '_'.
     */
    public static String toFileName(String title) {
        return String.valueOf(title).replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
