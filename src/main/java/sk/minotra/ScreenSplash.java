/*
 * Runs the startup sequence: a company logo, then the splash image, then the main menu, starting
 * the menu music if sound is on. mode chooses what paint draws and how input acts, and modeDelay
 * counts down in update until nextMode moves to the next stage. Fire or a tap skips ahead. A music
 * question stage asks yes or no through the soft keys, saves the answer to the settings store,
 * then moves to the logo. beforeShow starts at the logo, turns sound on, loads the main texts and
 * opens the settings store.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;

// Splash screen with music on/off question
public class ScreenSplash implements IScreen
{
    static final int MODE_ENABLE_MUSIC_QUESTION = 0;
    static final int MODE_COMPANY_LOGO = 1;
    static final int MODE_SPLASH = 2;

    /**
     * Current stage, one of the MODE_ constants.
     */
    int mode;
    /**
     * Time left in the current stage, in the units of update's deltaTime.
     */
    long modeDelay;
    
    Canvas canvas;
    
    public ScreenSplash(Canvas canvas)
    {
        this.canvas = canvas;
    }
    
    
    public void beforeShow()
    {
        Resources.loadImage(Resources.IMG_INLOGIC_LOGO);
        // Sets the same state that nextMode sets when leaving the music question, so the sequence
        // begins at the logo.
        modeDelay = 3000L;
        mode = MODE_COMPANY_LOGO;
        
        MainCanvas.soundManager.SetSoundOn(true);
        
        Resources.loadText(Resources.TEXT_MAIN);
        
        // The settings connection must exist before load, and before the saves in keyReleased.
        RMSObjects.createRMSConnect(RMSObjects.RMS_SETTINGS);
        if(RMSObjects.rmsConnects[RMSObjects.RMS_SETTINGS].load())
        {
            RMSObjects.rmsConnects[RMSObjects.RMS_SETTINGS].create();
        }
        
    }

    public void afterHide()
    {
    }


    public void update(long deltaTime)
    {
        switch(mode)
        {
            case MODE_ENABLE_MUSIC_QUESTION:
                break;
            case MODE_COMPANY_LOGO:
            case MODE_SPLASH:
                // The delay counts down to zero or below, and nextMode runs on the next update
                // after that. For example, 3000 at a deltaTime of 50 reaches 0 after 60 updates
                // and advances on the 61st. The splash stage starts with a delay of 0, so it moves
                // on at its first update.
                if(modeDelay > 0)
                {
                    modeDelay -= deltaTime;
                }
                else
                {
                    nextMode();
                }
                break;
        }
    }
    
    /**
     * Each branch sets up the next stage, then calls repaint and serviceRepaints so the new frame
     * is drawn before returning.
     */
    private void nextMode()
    {
        switch(mode)
        {
            case MODE_ENABLE_MUSIC_QUESTION:
                Resources.loadImage(Resources.IMG_INLOGIC_LOGO);
                modeDelay = 3000L;
                mode = MODE_COMPANY_LOGO;
                canvas.repaint();
                canvas.serviceRepaints();
                break;
            case MODE_COMPANY_LOGO:
                // The logo is freed before the splash is loaded, so the two images are not held at
                // the same time.
                Resources.freeImage(Resources.IMG_INLOGIC_LOGO);
                Resources.loadImage(Resources.IMG_SPLASH);
                modeDelay = 0;
                mode = MODE_SPLASH;
                canvas.repaint();
                canvas.serviceRepaints();
                break;
            case MODE_SPLASH:
                if(MainCanvas.soundManager.IsSoundOn())
                {
                    // loop forever
                    MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                }
                X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
                canvas.repaint();
                canvas.serviceRepaints();
                break;
            default:
                break;
        }
    }
    
    public void keyPressed(int keyCode)
    {
    }
    
    public void keyReleased(int keyCode)
    {
        // keyCode is ignored and the Keys flags decide. In the question, the left soft key means
        // yes and the right means no. Each answer is stored in Settings.musicOn and saved before
        // the sound manager and the stage change.
        switch(mode)
        {
        case MODE_ENABLE_MUSIC_QUESTION:
            if(Keys.key_fk_left)
            {
                Settings.musicOn = true;
                RMSObjects.rmsConnects[RMSObjects.RMS_SETTINGS].save();
                MainCanvas.soundManager.SetSoundOn(true);
                nextMode();
            }
            else if(Keys.key_fk_right)
            {
                Settings.musicOn = false;
                RMSObjects.rmsConnects[RMSObjects.RMS_SETTINGS].save();
                MainCanvas.soundManager.SetSoundOn(false);
                nextMode();
            }
            break;
            
        case MODE_COMPANY_LOGO:
        case MODE_SPLASH:
            if(Keys.key_fire)
            {
                nextMode();
            }
            break;
        }
        
    }
    
    public void paint(Graphics g)
    {
        switch(mode)
        {
        case MODE_ENABLE_MUSIC_QUESTION:
            g.setColor(0x0);
            g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
            
            g.setColor(0xffffff);
            g.setFont(Font.getDefaultFont());
            g.drawString(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ENABLE_MUSIC), MainCanvas.WIDTH/2, MainCanvas.HEIGHT/2, 80);
            
            // The yes and no labels sit at the bottom-left and bottom-right corners, on the side
            // of their soft keys and of the screen halves that pointerPressed checks.
            g.drawString(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_YES), 0, MainCanvas.HEIGHT, 6);
            g.drawString(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_NO), MainCanvas.WIDTH, MainCanvas.HEIGHT, 10);
            break;
        case MODE_COMPANY_LOGO:
            g.setClip(0,0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
            g.setColor(0);
            g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
            g.drawImage(Resources.resImgs[Resources.IMG_INLOGIC_LOGO], MainCanvas.WIDTH/2, MainCanvas.HEIGHT/2, Graphics.HCENTER | Graphics.VCENTER);
            break;
        case MODE_SPLASH:
            g.setClip(0,0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
            g.setColor(0);
            g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
            g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0, Graphics.TOP|Graphics.LEFT);  
            break;
        }
    }

    public void pointerPressed(int x, int y)
    {
        switch(mode)
        {
        case MODE_ENABLE_MUSIC_QUESTION:
            // A tap on the left half of the screen counts as the left soft key, and one on the
            // right half as the right soft key.
            if(x < (MainCanvas.WIDTH/2))
            {
                Keys.key_fk_left = true;
            }
            else
            {
                Keys.key_fk_right = true;
            }
            break;

        case MODE_COMPANY_LOGO:
        case MODE_SPLASH:
            Keys.key_fire = true;
            break;
        }
        
        keyPressed(23);
    }

    public void pointerReleased(int x, int y)
    {
        // The handler runs while the flag set in pointerPressed is still on, and only afterwards
        // are the flags cleared.
        keyReleased(Keys.fkLeftCode);

        switch(mode)
        {
        case MODE_ENABLE_MUSIC_QUESTION:
            if(x < (MainCanvas.WIDTH/2))
            {
                Keys.key_fk_left = false;
            }
            else
            {
                Keys.key_fk_right = false;
            }
            break;

        case MODE_COMPANY_LOGO:
        case MODE_SPLASH:
            Keys.key_fire = false;
            break;
        }
        
    }
}
