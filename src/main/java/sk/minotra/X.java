package sk.minotra;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class X extends MIDlet
{
    public static X singleton = null;  // singleton of the application
    public static MainCanvas mainCanvas = null;
    
    public X()
    {
        // This registers the screen resolutions the platform activity accepts.
        InlogicMidletActivity.addSupportedResolution(240, 320);
        InlogicMidletActivity.addSupportedResolution(240, 400);
        InlogicMidletActivity.addSupportedResolution(320, 480);
        InlogicMidletActivity.addSupportedResolution(360, 640);
        InlogicMidletActivity.addSupportedResolution(480, 640);
        InlogicMidletActivity.addSupportedResolution(480, 800);
        InlogicMidletActivity.addSupportedResolution(480, 854);
        InlogicMidletActivity.addSupportedResolution(540, 960);
        
        // This is set here so the static quitApp can reach the running instance.
        singleton = this;
    }
    
    protected void startApp() throws MIDletStateChangeException
    {
        // startApp runs again after a pause. The canvas is built and made current once, and later
        // calls only resume it: setting the current canvas again would hide it after the resume.
        if( mainCanvas == null )
        {
            mainCanvas = new MainCanvas();
            Display.getDisplay(this).setCurrent(mainCanvas);
        }
        else
        {
            mainCanvas.showNotify();
        }
    }

    protected void pauseApp()
    {
        // The MIDlet lifecycle pauses only after startApp, so mainCanvas is already set.
        mainCanvas.hideNotify();
    }

    public void destroyApp(boolean unconditional)
    {
    }

    //Web link handler
    public void requestLink(String link)
    {
        // If the request fails, the link is not opened and nothing is reported.
        try {
            platformRequest(link);
        } catch (Exception e) { }
    }
    
    //Opens the given link, then quits
    public void quitApp(String link)
    {
        requestLink(link);
        quitApp();
    }

    // Quit app handler without required link
    public static void quitApp()
    {
    	// Sound is stopped before the MIDlet is destroyed.
    	MainCanvas.soundManager.Stop();
        singleton.destroyApp(true);
        singleton.notifyDestroyed();
    }


}
