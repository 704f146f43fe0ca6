/*
 * Drives the one running game for every test class. launch boots the MIDlet once and keeps the
 * canvas in a static field that every other helper reads, so it must come first. Key helpers call
 * the canvas's key handlers directly, then poll its private fields through waitFor, which retries
 * every 10 ms for up to 30 s. Board cells are packed as y*10+x, and movers are read as {type, y,
 * x}.
 */
package redhat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless mode, as the phone starts it, presses
 * keys on the game's canvas as a player does, and reads the game's private state by reflection.
 */
class Phone
{
  /**
   * Null until the first launch; because it is static, the game and its state carry over between
   * tests that run in one JVM.
   */
  static redhatCanvas canvas;

  //启动MIDlet, 等到游戏画面出现
  static redhatCanvas launch()
  {
    if(canvas == null)
    {
      // Must be set before MicroEmulator first touches AWT, or it may try to open a window.
      System.setProperty("java.awt.headless","true");
      // The system class loader makes the MIDlet's redhatCanvas the same class this test code
      // sees, which the cast below and all the reflection depend on.
      Headless.main(new String[]{"--appclassloader","system","redhat.redhat_2"});
      // The logo canvas is current while the game loads, so this waits until the switch to
      // redhatCanvas.
      waitFor("the game's canvas",() -> current() instanceof redhatCanvas);
      canvas = (redhatCanvas)current();
    }
    return canvas;
  }

  static Displayable current()
  {
    // Null before a MIDlet is running or after it has ended.
    return MIDletBridge.getCurrentMIDlet() == null ? null : Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
  }

  //开始游戏, 或回到游戏中
  static void play()
  {
    launch();
    // In gameState 0, the title, FIRE starts a game; from any other state this only waits for 2,
    // the playing state.
    if(num("gameState") == 0){tap(Canvas.FIRE);}
    waitFor("play",() -> num("gameState") == 2);
  }

  static Object get(String name)
  {
    try
    {
      // getDeclaredField finds only fields declared in redhatCanvas itself, not ones inherited
      // from its superclasses.
      Field f = redhatCanvas.class.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(canvas);
    }
    catch(ReflectiveOperationException e)
    {
      // A missing or renamed field becomes a test failure rather than a checked exception.
      throw new AssertionError(e);
    }
  }

  static int num(String name)
  {
    // Going through Number accepts byte, short, int and long fields alike.
    return ((Number)get(name)).intValue();
  }

  static boolean is(String name)
  {
    return (Boolean)get(name);
  }

  static void set(String name,Object value)
  {
    try
    {
      Field f = redhatCanvas.class.getDeclaredField(name);
      f.setAccessible(true);
      f.set(canvas,value);
    }
    catch(ReflectiveOperationException e)
    {
      throw new AssertionError(e);
    }
  }

  //可动图片的 {类型, y, x}
  static int[] mover(int i)
  {
    // The fields are looked up on the element's own class, because the type of movechar's elements
    // is not named here.
    Object m = ((Object[])get("movechar"))[i];
    try
    {
      int[] r = new int[3];
      String[] names = {"type","mapY","mapX"};
      for(int k = 0;k < 3;k ++)
      {
        Field f = m.getClass().getDeclaredField(names[k]);
        f.setAccessible(true);
        r[k] = ((Number)f.get(m)).intValue();
      }
      return r;
    }
    catch(ReflectiveOperationException e)
    {
      throw new AssertionError(e);
    }
  }

  //小红帽所在的 y*10+x
  static int hood()
  {
    for(int i = 0;i < ((Object[])get("movechar")).length;i ++)
    {
      int[] m = mover(i);
      // 13 is the red hood's code in the map files; at y = 3, x = 4 this gives 34.
      if(m[0] == 13){return m[1] * 10 + m[2];}
    }
    return -1;
  }

  //按下: a key is taken only once the last one is released and no blocking sound plays
  static void press(int action)
  {
    int code = canvas.getKeyCode(action);
    // keyPressed is called again on every poll until boKeyPress reads true, so a press the canvas
    // turns down is retried rather than lost.
    waitFor("the key to be taken",() -> {canvas.keyPressed(code);return is("boKeyPress");});
  }

  static void release(int action)
  {
    canvas.keyReleased(canvas.getKeyCode(action));
  }

  static void tap(int action)
  {
    press(action);
    release(action);
  }

  //按住直到条件成立
  static void hold(int action,BooleanSupplier until)
  {
    press(action);
    // The key stays down the whole time, so the game keeps repeating the step until the condition
    // holds; releasing afterwards lets the next press be taken.
    waitFor("the move",until);
    release(action);
  }

  //走或推, 直到小红帽到达 y*10+x
  static void walk(int action,int cell)
  {
    hold(action,() -> hood() == cell);
  }

  //每个可动图片都在地图上的起点
  static void assertAtStart(int level)
  {
    // 8 rows of 8 codes, each row ending in a newline, so row y starts at byte y*9.
    byte[] map = new byte[72];
    try
    {
      assertEquals(72,redhatCanvas.class.getResourceAsStream("/map/l" + level + ".dat").read(map));
    }
    catch(IOException e)
    {
      throw new AssertionError(e);
    }
    int i = 0;
    for(int y = 0;y < 8;y ++)
    {
      for(int x = 0;x < 8;x ++)
      {
        // For example, y = 2, x = 3 reads byte 21.
        int code = Character.digit(map[y * 9 + x],16);
        // Codes above 3 are the movers, and movechar is expected to list them row by row, left to
        // right, exactly as they appear here.
        if(code > 3){assertArrayEquals(new int[]{code,y,x},mover(i ++));}
      }
    }
    // Every mover in movechar must have matched a cell in the file; there may be no extra ones.
    assertEquals(i,((Object[])get("movechar")).length);
  }

  //第一关的解法
  static void playLevel0()
  {
    // This route works only from level 0's starting layout; the last step, back to 43, is taken
    // only after the phone rings.
    walk(Canvas.RIGHT,24);
    walk(Canvas.DOWN,34);
    walk(Canvas.LEFT,32);
    walk(Canvas.DOWN,42);
    walk(Canvas.RIGHT,44);
    waitFor("the phone to ring",() -> is("Ring"));
    walk(Canvas.LEFT,43);
  }

  static void waitFor(String what,BooleanSupplier condition)
  {
    // Each wait gets its own 30 s, enough to cover the game's loading.
    long deadline = System.currentTimeMillis() + 30000;
    while(!condition.getAsBoolean())
    {
      if(System.currentTimeMillis() > deadline){fail("timed out waiting for " + what);}
      // An interrupt only cuts the sleep short; the deadline still ends the loop.
      try{Thread.sleep(10);}catch(InterruptedException e){}
    }
  }
}
