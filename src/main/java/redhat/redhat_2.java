/*
 * Shows the logo canvas and hands it to the redhatCanvas constructor, then puts the game canvas on
 * screen. A static reference to the running MIDlet lets any code end the application through
 * quitApp.
 */
package redhat;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. The loading screen shows while redhatCanvas loads its images and
 * sounds, then the game's canvas takes the screen.
 */
public class redhat_2 extends MIDlet{

  /**
   * Set on every startApp, so quitApp works only after the phone has started the MIDlet; before
   * that, midlet is null.
   */
  private static redhat_2 midlet;//MIDlet对象
  private redhatCanvas canvas;//游戏画面

  public void startApp(){
    midlet = this;
    // startApp runs again when the phone resumes a paused MIDlet, so the game loads only once.
    if(canvas == null)
    {
      logoCanvas logo = new logoCanvas();
      Display.getDisplay(this).setCurrent(logo);
      canvas = new redhatCanvas(logo);
    }
    Display.getDisplay(this).setCurrent(canvas);
  }

  public void pauseApp(){
  }

  public void destroyApp(boolean unconditional){
  }

  //退出游戏
  public static void quitApp(){
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
  }
}
