/*
 * Checks the title screen right after launch, then walks its four-item menu: the selection stops
 * at 0 and 3, the second item shows gameState 5 only while FIRE is held, the third toggles
 * hasSound, and the last ends the MIDlet.
 */
package redhat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static redhat.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

//titleMenu ends the MIDlet, so it runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest
{
  @Test
  public void start()
  {
    launch();
    assertNotNull("loading ran to its last image",get("dialogImage"));
    assertEquals(0,num("gameState"));
    assertEquals(0,num("select"));
  }

  @Test
  public void titleMenu()
  {
    launch();
    // Pressing DOWN at 3 and UP at 0 leaves the selection where it is; it does not wrap around.
    int[] down = {1,2,3,3};
    for(int s : down){tap(Canvas.DOWN);assertEquals(s,num("select"));}
    int[] up = {2,1,0,0};
    for(int s : up){tap(Canvas.UP);assertEquals(s,num("select"));}

    tap(Canvas.DOWN);
    press(Canvas.FIRE);
    assertEquals(5,num("gameState"));
    release(Canvas.FIRE);
    // Releasing FIRE goes straight back to the title.
    assertEquals(0,num("gameState"));

    tap(Canvas.DOWN);
    tap(Canvas.FIRE);
    assertFalse(is("hasSound"));
    tap(Canvas.FIRE);
    assertTrue(is("hasSound"));

    tap(Canvas.DOWN);
    tap(Canvas.FIRE);
    // Phone.canvas stays set after this, so launch would not restart the game for any test that
    // came later.
    waitFor("the MIDlet to end",() -> current() != canvas);
  }
}
