/*
 * Stand-in for the phone's Nokia UI FullCanvas, which no registry serves: a Canvas that takes the
 * whole screen, nothing more.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Nokia's FullCanvas also defines softkey key codes; this stub has none.
 */
public abstract class FullCanvas extends Canvas
{
  protected FullCanvas()
  {
    setFullScreenMode(true);
  }
}
