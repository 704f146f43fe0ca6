package redhat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static redhat.Phone.*;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

//One game in order: start it, win level 0, then walk and push on level 1
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
  @Test
  public void test1StartGame() throws Exception
  {
    launch();
    tap(Canvas.FIRE);
    waitFor("play",() -> num("gameState") == 2);
    assertEquals(0,num("level"));
    byte[] map = new byte[72];
    InputStream in = redhatCanvas.class.getResourceAsStream("/map/l0.dat");
    assertEquals(72,in.read(map));
    int i = 0;
    for(int y = 0;y < 8;y ++)
    {
      for(int x = 0;x < 8;x ++)
      {
        int code = Character.digit(map[y * 9 + x],16);
        if(code > 3){assertArrayEquals(new int[]{code,y,x},mover(i ++));}
      }
    }
    assertEquals(i,((Object[])get("movechar")).length);
  }

  @Test
  public void test2WinLevel()
  {
    playLevel0();
    waitFor("the next-level screen",() -> num("gameState") == 1);
    waitFor("level 1",() -> num("gameState") == 2);
    assertEquals(1,num("level"));
    assertEquals(33,hood());
  }

  //第二关: the red hood at (3,3) has a wall on her left and floor on her right
  @Test
  public void test3Walk()
  {
    walk(Canvas.RIGHT,34);
    walk(Canvas.LEFT,33);
    press(Canvas.LEFT);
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
    waitFor("the end of the pass",() -> num("say") != say);
    release(Canvas.DOWN);
    assertArrayEquals(new int[]{5,4,3},mover(2));
    assertEquals(33,hood());

    walk(Canvas.UP,23);
    assertArrayEquals(new int[]{4,1,3},mover(0));
  }
}
