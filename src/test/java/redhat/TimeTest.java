/*
 * Checks the clock, the pause menu and both endings on one running game, in name order. While
 * playing, each tick takes one from totalTime and adds one to levelTTime. FIRE opens the pause
 * menu (gameState 7), where the clock task keeps running but leaves the time alone. Running away
 * (gameState 6) costs 300 and restarts the level, and both endings reset the whole run on the way
 * back to the title.
 */
package redhat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static redhat.Phone.*;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

//The countdown, the pause menu and the endings, in order, so that the game over resets a run
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TimeTest
{
  @Test
  public void test1Countdown()
  {
    play();
    long time = (Long)get("totalTime");
    long levelTime = (Long)get("levelTTime");
    // Ticks are 1000 ms apart and polling runs every 10 ms, so the exact two-tick values are not
    // skipped.
    waitFor("two ticks",() -> (Long)get("totalTime") == time - 2 && (Long)get("levelTTime") == levelTime + 2);

    tap(Canvas.FIRE);
    long paused = (Long)get("totalTime");
    TimerTask clock = (TimerTask)get("clock");
    long tick = clock.scheduledExecutionTime();
    // scheduledExecutionTime moves on 1000 ms a tick, so +2000 means two ticks have run in the
    // menu.
    waitFor("two ticks in the pause menu",() -> clock.scheduledExecutionTime() >= tick + 2000);
    assertEquals(paused,get("totalTime"));
    tap(Canvas.FIRE);
  }

  @Test
  public void test2PauseMenu()
  {
    play();
    tap(Canvas.FIRE);
    assertEquals(7,num("gameState"));
    // The pause menu opens on select 1, where FIRE resumes play.
    assertEquals(1,num("select"));
    tap(Canvas.FIRE);
    assertEquals(2,num("gameState"));

    tap(Canvas.FIRE);
    // DOWN goes to the sound item, where each FIRE toggles hasSound; UP then returns to resume.
    tap(Canvas.DOWN);
    tap(Canvas.FIRE);
    assertFalse(is("hasSound"));
    tap(Canvas.FIRE);
    assertTrue(is("hasSound"));
    tap(Canvas.UP);
    tap(Canvas.FIRE);
    assertEquals(2,num("gameState"));
  }

  @Test
  public void test3RunAway()
  {
    play();
    // Moving first makes the restart visible: assertAtStart below fails unless the level was
    // reset.
    walk(Canvas.UP,12);
    tap(Canvas.FIRE);
    tap(Canvas.UP);
    assertEquals(0,num("select"));
    int run = num("run");
    long time = (Long)get("totalTime");
    tap(Canvas.FIRE);
    assertEquals(6,num("gameState"));
    assertEquals(run + 1,num("run"));
    // Running away takes exactly 300 from totalTime.
    assertEquals(time - 300,get("totalTime"));
    waitFor("the level again",() -> num("gameState") == 2);
    assertAtStart(0);

    //逃跑 costs at least 60 s, so less than that keeps the choice off it
    tap(Canvas.FIRE);
    time = (Long)get("totalTime");
    set("totalTime",59L);
    tap(Canvas.UP);
    assertEquals(1,num("select"));
    set("totalTime",time);
    tap(Canvas.FIRE);
  }

  @Test
  public void test4ReduceTime()
  {
    play();
    tap(Canvas.FIRE);
    long time = (Long)get("totalTime");
    long levelTime = (Long)get("levelTTime");
    // Each case is {totalTime before, totalTime after, fo}: 500 becomes 200 with fo 5, 300 becomes
    // 240 with fo 1, and 59 stays 59 with fo 1.
    long[][] cases = {{500,200,5},{300,240,1},{59,59,1}};
    for(long[] c : cases)
    {
      set("totalTime",c[0]);
      canvas.reduceTime();
      assertEquals(c[1],get("totalTime"));
      assertEquals(c[2],num("fo"));
    }
    // The time taken, 500 - 200 = 300 and 300 - 240 = 60, is added to levelTTime; the untouched 59
    // adds nothing.
    assertEquals(levelTime + 300 + 60,get("levelTTime"));
    set("totalTime",time);
    tap(Canvas.FIRE);
  }

  @Test
  public void test5GameOver()
  {
    play();
    //set in the pause menu, where the clock leaves the time alone
    tap(Canvas.FIRE);
    set("totalTime",2L);
    // Resuming lets the clock count the 2 remaining down to the game over.
    tap(Canvas.FIRE);
    assertEnding(4,"overStep");
  }

  @Test
  public void test6Success()
  {
    play();
    set("level",(byte)11);
    playLevel0();
    assertEnding(3,"sucessStep");
  }

  @Test
  public void test7Numbers()
  {
    launch();
    // getNumber splits the value into the given count of digits, with leading zeros; a negative
    // value gives all zeros.
    assertArrayEquals(new byte[]{0,7},canvas.getNumber(7,(byte)2));
    assertArrayEquals(new byte[]{0,0},canvas.getNumber(0,(byte)2));
    assertArrayEquals(new byte[]{0,0},canvas.getNumber(-3,(byte)2));
    // getN pads to two characters.
    assertEquals("05",canvas.getN((byte)5));
    assertEquals("12",canvas.getN((byte)12));
  }

  //FIRE returns to the title only once the ending's animation is over, and resets the game
  private static void assertEnding(int state,String step)
  {
    waitFor("the ending",() -> num("gameState") == state);
    tap(Canvas.FIRE);
    // FIRE is ignored while the ending's animation still runs.
    assertEquals(state,num("gameState"));
    waitFor("the end of the animation",() -> num(step) == 0);
    tap(Canvas.FIRE);
    assertEquals(0,num("gameState"));
    // The reset values are checked after the ending, so a finished run leaves nothing behind for
    // the next one.
    assertEquals(3600L,get("totalTime"));
    assertEquals(0,num("level"));
    assertEquals(0,num("run"));
    assertEquals(60,num("分"));
    assertEquals(0,num("select"));
  }
}
