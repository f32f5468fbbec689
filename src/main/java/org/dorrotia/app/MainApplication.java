package org.dorrotia.app;

import java.io.File;
import java.net.URISyntaxException;

import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's start: launches the framework, which then builds and shows the main frame.
 */
public class MainApplication extends SingleFrameApplication {

    public static void main(String[] args) {
        launch(MainApplication.class, args);
    }

    /**
     * The main frame is built here, because its panels and dialogs need the launched application.
     * Its name keys the stored session of the window. It is laid out at the bounds MainFrame sets
     * before it is shown, so the framework does not pack it past them at a first start.
     */
    @Override
    protected void startup() {
        MainFrame frame = new MainFrame();
        frame.setName("mainFrame");
        setMainFrame(frame);
        frame.addNotify();
        frame.validate();
        show(frame);
    }

    /**
     * The folder holding the program's code: the folder of the jar, or the parent of the class
     * folder. The settings, the about texts and the report templates are kept there.
     */
    public static String getAppDir() {
        try {
            return new File(MainApplication.class.getProtectionDomain().getCodeSource()
                    .getLocation().toURI()).getParent();
        } catch (URISyntaxException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
