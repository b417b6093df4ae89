package no.torteno.sea2data.imrbase.util;

import java.io.File;

/**
 * The user's workspace: the system property "workspace" where it is set, else the folder
 * "workspace" in the user's home.
 */
public class Workspace {

    /**
     * The path of the given folder under the workspace root. Nothing is created.
     */
    public static String getWorkspaceFolder(String folder) {
        String root = System.getProperty("workspace");
        // Only an unset property falls back to the home folder. Neither root is checked to exist.
        if (root==null) root = new File(System.getProperty("user.home"), "workspace").getPath();
        return new File(root, folder).getPath();
    }
}
