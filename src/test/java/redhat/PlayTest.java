/*
 * Plays one continuous game in name order, each test starting where the last one stopped. test2
 * needs level 0 still at its start layout, and test3 and test4 need the red hood at 33 on level 1.
 */
package redhat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static redhat.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

//One game in order: start it, win level 0, then walk and push on level 1
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
  @Test
  public void test1StartGame()
  {
    play();
    assertEquals(0,num("level"));
    assertAtStart(0);
  }

  @Test
  public void test2WinLevel()
  {
    playLevel0();
    // The next-level screen, gameState 1, moves on to 2 by itself, with no key press.
    waitFor("the next-level screen",() -> num("gameState") == 1);
    waitFor("level 1",() -> num("gameState") == 2);
    assertEquals(1,num("level"));
    assertAtStart(1);
  }

  //第二关: the red hood at (3,3) has a wall on her left and floor on her right
  @Test
  public void test3Walk()
  {
    walk(Canvas.RIGHT,34);
    walk(Canvas.LEFT,33);
    press(Canvas.LEFT);
    // A count above zero is the sign that the left step was tried and refused.
    waitFor("a blocked step",() -> num("count") > 0);
    release(Canvas.LEFT);
    assertEquals(33,hood());
  }

  //第二关: piece 4 above her has floor beyond, piece 5 below her a wall
  @Test
  public void test4Push()
  {
    press(Canvas.DOWN);
    waitFor("a push",() -> is("PushDown"));
    int say = num("say");
    // say changes once the push pass is over, so the key is held until then.
    waitFor("the end of the pass",() -> num("say") != say);
    release(Canvas.DOWN);
    // Mover 2, code 5, is still at row 4, column 3; the wall beyond it stopped the push, and she
    // did not move either.
    assertArrayEquals(new int[]{5,4,3},mover(2));
    assertEquals(33,hood());

    walk(Canvas.UP,23);
    // Stepping up into 23 pushed mover 0, code 4, from row 2 to row 1.
    assertArrayEquals(new int[]{4,1,3},mover(0));
  }
}
