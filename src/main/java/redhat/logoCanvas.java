/*
 * Draws a red fill bar and a whole-number percentage for a progress value out of 60, and showLogo
 * redraws it before returning.
 */
package redhat;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The loading screen. A plain bar and percentage stand in for the logo: showLogo gets the progress
 * from 5 to 60 as redhatCanvas loads, and repaints at once.
 */
public class logoCanvas extends Canvas{

  private byte progress;//载入进度

  //显示载入进度
  public void showLogo(byte step){
    progress = step;
    repaint();
    // serviceRepaints blocks until paint has run, so each step is drawn before showLogo returns to
    // the loader.
    serviceRepaints();
  }

  //重画
  protected void paint(Graphics g){
    int y = getHeight() / 2;
    g.setColor(0xFFFFFF);
    g.fillRect(0,0,getWidth(),getHeight());
    g.setColor(0xCC0000);
    // The multiply comes before the divide so integer maths keeps precision: at 30 on a 176-pixel
    // screen, (176 - 16) * 30 / 60 = 80 pixels.
    g.fillRect(8,y,(getWidth() - 16) * progress / 60,8);
    g.setColor(0x000000);
    g.drawRect(8,y,getWidth() - 16,8);
    g.drawString(String.valueOf(progress * 100 / 60).concat("%"),getWidth() / 2,y + 12,Graphics.TOP|Graphics.HCENTER);
  }
}
