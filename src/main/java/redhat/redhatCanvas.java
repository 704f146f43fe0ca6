/*
 * Runs a timed tile-pushing puzzle on a full-screen canvas, with a title menu, intro screen, pause
 * menu and animated scenes for level change, fleeing, losing and winning. The constructor loads
 * images and sounds; gameInit loads the current level's 8 by 8 map into mapData and its movable
 * pieces into movechar, and on its first call starts a worker thread running run plus a one-second
 * Clock task. The worker moves the character by direction flags that keyPressed sets and
 * keyReleased clears, checks for a win or timeout, and switches gameState, while the Clock counts
 * totalTime down during play. paint draws the current gameState into an offscreen image, copies it
 * to the screen, then writes text directly on the screen. State is shared through fields between
 * the key callbacks, the worker and the timer, and the worker's pass and gameInit's reload hold
 * the canvas lock.
 */
package redhat;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so this object is also the worker thread's body; all drawing assumes a 176
 * by 208 area.
 */
public class redhatCanvas extends FullCanvas implements Runnable{

  //音乐
  private Sound walkSound;
  /**
   * Each sound is built once by resSound in loading and kept for the canvas's life; keyPressed
   * takes no input while the wolf, push, walk or dial sound is playing.
   */
  private Sound pushSound;
  private Sound wolfSound;
  private Sound dialSound;
  private Sound copSound;
  private Sound runSound;
  private Sound swallowSound;
  private Sound crySound;
  
  //其他
  private logoCanvas lc;//logo界面
  /**
   * Assigned only by the first gameInit; once it is non-null, later gameInit calls start no second
   * worker or timer.
   */
  private Thread thread;//线程类
  private static Timer timer;//计时类
  private static Clock clock;//计时中断
  /**
   * Seconds left for the whole game, starting at 3600; the Clock takes one per second during play
   * and reduceTime takes 300 or 60 per flee.
   */
  private long totalTime;//总时间
  /**
   * Seconds spent on the current level; reset to 0 on passing a level or returning to the title,
   * and raised by the same amount a flee removes from totalTime.
   */
  private long levelTTime;//关卡时间
  /**
   * Set by each handled key press and cleared on release, so a held key gives one action; the
   * pause menu also hides its speech bubble while it is set.
   */
  private boolean boKeyPress;//按键按下
  /**
   * Push flags are raised by run after four blocked attempts to walk one way, and cleared by key
   * release or a change of state.
   */
  private boolean PushUp;//向上推
  private boolean PushDown;//向下推
  private boolean PushLeft;//向左推
  private boolean PushRight;//向右推
  /**
   * Walk flags are set by keyPressed in GS_GAME and read by the worker on each pass.
   */
  private boolean Up;//向上移动
  private boolean Down;//向下移动
  private boolean Left;//向左移动
  private boolean Right;//向右移动
  /**
   * Result of checkRing on the last worker pass; while true the phone tile animates and a win can
   * be checked.
   */
  private boolean Ring;//电话响起
  /**
   * True while gameInit reloads the level, so a worker pass that begins meanwhile skips its body.
   */
  private boolean init;//初始化
  /**
   * Toggled from the title or pause menu; only the play calls test it, the stop calls run either
   * way.
   */
  private boolean hasSound = true;//有声音

  //声明图片
  private Image offScreen;//游戏缓存
  private Image titleImage;//标题
  private Image introImage;//介绍
  private Image backImage;//背景
  /**
   * A strip of 20 by 19 tiles; tile n is shown by clipping to a cell and drawing the strip shifted
   * left by 20 times n.
   */
  private Image kitImage;//地图块
  private Image redhatImage;//红帽
  private Image wolfImage;//狼
  private Image phoneImage;//电话
  private Image endImage;//背景大
  private Image policeImage;//警察
  private Image doorImage;//门
  private Image nubigImage;//特大数字
  private Image dialogImage;//对话框
  private Image eatImage;//被吃
  private Image catchImage;//抓住
  private Image talkImage;//对话

  //关键整数
  private static byte gameState;//游戏状态
  /**
   * Zero-based level, 0 to 11, matching the 12 rows of levelTime; it picks the map file and is
   * shown as level + 1.
   */
  private static byte level;//关卡
  /**
   * Highlighted menu row, 0 to 3, shared by the title and pause menus; entering pause sets it to
   * 1.
   */
  private static byte select;//选项
  /**
   * Count of cells with code 4 or more in the loaded map, and so the length of movechar.
   */
  private static byte moveC;//可动图片数量
  /**
   * The character's last known cell, copied from its moveChar whenever paint draws it, and used to
   * turn the code-12 sprite toward it.
   */
  private static byte rhX;//红帽坐标x
  private static byte rhY;//红帽坐标y
  /**
   * Alternates 0 and 1 each time a code-12 piece is drawn, switching between two frames.
   */
  private static byte stepW;//狼可走步数
  private static byte phoneStep;//电话动画步骤
  /**
   * Flips between 0 and 1 on each worker pass; added to frame indexes in the scenes.
   */
  private static byte ami;//图片动态用的步数
  /**
   * Flees taken this game, shown in the status area and both end summaries.
   */
  private static byte run;//逃的次数
  /**
   * Whole minutes of totalTime, set by the Clock as totalTime / 60; 3599 seconds gives 59.
   */
  private static byte 分;//时间
  /**
   * Leftover seconds, totalTime % 60; when this and 分 are both 0 during play the game is lost.
   */
  private static byte 秒;//时间
  /**
   * Counts from 30 down to 0, one per repaint, to drive the loss scene; FIRE returns to the title
   * only at 0.
   */
  private static byte overStep;//游戏结束步数
  /**
   * Counts from 30 down to 0, one per repaint, for the win scene; FIRE returns to the title only
   * at 0.
   */
  private static byte sucessStep;//游戏过关步数
  /**
   * Minutes the last flee cost, 5 or 1, shown in the flee text.
   */
  private static byte fo;//逃
  /**
   * Cycles 0 to 50 over worker passes; paint shows the speech lines in set windows of it, and at
   * 50 new lines are picked.
   */
  private static byte say;//说话
  /**
   * Row of phrase whose first column is shown; pickAnswer keeps it within 0 to 6, as it does
   * second.
   */
  private static byte first;//第一句话
  private static byte second;//第二句话
  
  //游戏执行
  private final static byte GS_TITLE = 0;//标题
  private final static byte GS_NEXT = 1;//进入下一关
  private final static byte GS_GAME = 2;//游戏开始
  private final static byte GS_SUCESS = 3;//游戏过关
  private final static byte GS_OVER = 4;//游戏结束
  private final static byte GS_INTRO = 5;//游戏介绍
  private final static byte GS_RUN = 6;//逃跑
  private final static byte GS_PAUSE = 7;//游戏暂停


  //游戏数组
  private byte[][] mapData;//地图
  /**
   * Minutes and seconds spent on each of 12 levels, written each second by the Clock and listed on
   * the end screens.
   */
  private byte[][] levelTime;//关卡时间
  /**
   * Seven pairs of speech lines; the first column is shown by row first, the second by row second.
   */
  private String[][] phrase;//关卡对话
  private moveChar[] movechar;//可动图片
  /**
   * Screen top-left of each cell, indexed by row, column, then 0 for x or 1 for y; filled by
   * loading as x = 8 + 20 * column and y = 48 + 19 * row.
   */
  private static short[][][] setClip;//坐标
  
  //一些整数
  private int count;//移动计数
  /**
   * Scene frame position in pixels: down by 8 from 200 between levels, up by 8 from 0 when fleeing
   * or losing, and up by 8 from -24 when winning.
   */
  private int ts;//总步数


  /**
   * One movable piece: its screen position in pixels, its cell on the map, its starting code and
   * its sprite frame.
   */
  private class moveChar
  {
    /**
     * Changes by two steps of 10 per cell, covering the 20-pixel column width.
     */
    short x;//坐标x值
    /**
     * Changes by 10 then 9 per cell, covering the 19-pixel row height.
     */
    short y;//坐标y值
    /**
     * Starting map code: 13 is the character, 12 is drawn with the wolf and door images, and the
     * rest come from kitImage.
     */
    byte type;//图片类型
    byte mapX;//地图上x值
    byte mapY;//地图上y值
    /**
     * Sprite frame: for the character 1 and 2 moving down, 3 and 4 up, 5 and 6 left, 7 and 8
     * right; pushed pieces keep 0.
     */
    byte step;//可移动方向
    boolean inPosition;//放在正确位置
  }


  /**
   * Timer task run each 1000 ms from gameInit; it counts only in GS_GAME, so pause and scene time
   * is not charged.
   */
  static class Clock extends TimerTask
  {
    private final redhatCanvas owner;//redhatCanvas对象
    Clock (redhatCanvas owner)
    {
      this.owner = owner;
    }

    public void run()
    {
      if(gameState == GS_GAME)
      {   
        // The clamps run before the tick, lifting totalTime back to 0 and holding levelTTime at
        // 3600.
        if(owner.totalTime < 0){owner.totalTime = 0;}
        if(owner.levelTTime > 3600){owner.levelTTime = 3600;}
        ++owner.levelTTime;
        --owner.totalTime;
        // Display values come from the new counts: totalTime 125 gives 分 2 and 秒 5, and
        // levelTime[level] gets the same split of levelTTime.
        分 = (byte)(owner.totalTime / 60);
        秒 = (byte)(owner.totalTime % 60);
        owner.levelTime[level][0] = (byte)(owner.levelTTime / 60 );
        owner.levelTime[level][1] = (byte)(owner.levelTTime % 60 );
      }
    }
  }

  /**
   * Builds the tables, loads all resources and leaves the canvas on the title with the full 3600
   * seconds; no thread runs until gameInit.
   */
  public redhatCanvas(logoCanvas logo){
    mapData = new byte[8][8];
    levelTime = new byte[12][2];
    phrase = new String[][]{
        {"小淘气","我帮妳"},
        {"小美人","很重吧"},
        {"小乖乖","开门呀"},
        {"小心肝","挂号信"},
        {"小红帽","送外卖"},
        {"小乖乖","收电费"},
        {"开门吧","收水费"}
      };
    // setClip is static, so each canvas reallocates it here before loading fills it.
    setClip = new short[8][8][2];

    lc = logo;
    // loading must follow the setClip allocation, since it writes every cell of that table.
    loading();
    gameState = GS_TITLE;
    totalTime = 3600;
    // 分 is set directly so the figures match 3600 seconds before the Clock first runs.
    分 = 60;
    levelTTime = 0;
    repaint();
  }

  //游戏初始化
  public void gameInit(){
    // Enters play on the current level; called from the title's start row and at the end of the
    // between-level and flee scenes. The wolf sound starts first, and keyPressed ignores keys
    // while it plays.
    if(hasSound){wolfSound.play(1);}
    // say 50 makes the first pass pick new lines; init true makes a pass that starts during the
    // reload skip its body.
    say=50;init = true;
    // The reload waits for the worker's pass in progress to end, since run holds the same lock.
    synchronized(this){
    // getMap must precede getmoveChar, which sizes movechar from the moveC that getMap counts.
    getMap(level);
    getmoveChar();
    ami = 0;count = 0;
    phoneStep = 0;
    Ring = false;
    // Only the first call starts the worker and the Clock; later levels reuse both.
    if(thread == null)
    {
      clock = new Clock(this);
      timer = new Timer();
      // Fixed rate with zero delay, so the first tick comes at once.
      timer.scheduleAtFixedRate(clock , 0 , 1000);
      thread = new Thread(this);
      thread.start();
    }
    gameState = GS_GAME;init = false;
    }
  }

  //线程执行
  public void run(){
    // One pass per frame: move or push for each set flag, then speech, win and timeout checks. The
    // pass holds the canvas lock through its sleeps as well, so gameInit's reload waits for it.
    while(true){
      synchronized(this){
      if(!init)
      {
        boolean Paint = false;
        // Gives 1, 0, 1, 0 on successive passes: from 1 it drops to -1 and the increment brings it
        // to 0.
        if(ami >= 1){ami= -1;}ami++;//处理动态切换
        byte rh = getRH();//取得小红帽
        
        //向上移动
        if(Up){
          // Each blocked pass with Up held adds one; the fourth blocked attempt drops Up and
          // raises PushUp. A successful step resets count, so a free path does not switch to
          // pushing.
          count ++;
          if(count > 3){Up = false;PushUp = true;}
          // The character turns to face up even when the step is blocked.
          movechar[rh].step = 3;//设置面朝上面
          // The one-cell isWall blocks the border, codes 1, 2 and 12, and any piece on the cell,
          // so walking cannot enter a cell holding a piece.
          if(!isWall((byte)(movechar[rh].mapY-1),movechar[rh].mapX)){
            walkSound.stop();pushSound.stop();//停止原先的声音
            count = 0;Paint = true;//判断是否重画
            movechar[rh].mapY--;//改变红帽在地图上的y轴值
            // Two frames per step, 10 then 9 pixels for the 19-pixel row, with frames 3 then 4 and
            // a 200 ms wait each.
            for(byte j = 0;j <= 1;j ++){
              if(j == 0){movechar[rh].y-=10;movechar[rh].step = 3;}
              if(j == 1){movechar[rh].y-=9;movechar[rh].step = 4;}
              if(hasSound){walkSound.play(1);}//播出走路音乐
              repaint();try{Thread.sleep(200);}catch(Exception e){}//线程等待200毫秒
            }
          }
        }

        //向下移动
        if(Down){
          count ++;
          if(count > 3){Down = false;PushDown = true;}
          movechar[rh].step = 1;//设置面朝下面
          // Mirror of the upward step: frames 1 and 2, moving 10 then 9 pixels down.
          if(!isWall((byte)(movechar[rh].mapY+1),movechar[rh].mapX)){
            walkSound.stop();pushSound.stop();//停止原先的声音
            count = 0;Paint = true;//判断是否重画
            movechar[rh].mapY++;//改变红帽在地图上的y轴值
            for(byte j = 0;j <= 1;j ++){
              if(j == 0){movechar[rh].y+=10;movechar[rh].step = 1;}
              if(j == 1){movechar[rh].y+=9;movechar[rh].step = 2;}
              if(hasSound){walkSound.play(1);}//播出走路音乐
              repaint();try{Thread.sleep(200);}catch(Exception e){}//线程等待200毫秒
            }
          }
        }

        //向左移动
        if(Left){
          count ++;
          if(count > 3){Left = false;PushLeft = true;}
          movechar[rh].step = 5;//设置面朝左面
          if(!isWall(movechar[rh].mapY,(byte)(movechar[rh].mapX-1))){
            walkSound.stop();pushSound.stop();//停止原先的声音
            count = 0;Paint = true;//判断是否重画
            movechar[rh].mapX--;//改变红帽在地图上的x轴值
            // Horizontal steps use 10 and 10 to cover the 20-pixel column, with frames 5 and 6.
            for(byte j = 0;j <= 1;j ++){
              if(j == 0){movechar[rh].x-=10;movechar[rh].step = 5;}
              if(j == 1){movechar[rh].x-=10;movechar[rh].step = 6;}
              if(hasSound){walkSound.play(1);}//播出走路音乐
              repaint();try{Thread.sleep(200);}catch(Exception e){}//线程等待200毫秒
            }
          }
        }

        //向右移动
        if(Right){
          count ++;
          if(count > 3){Right = false;PushRight = true;}
          movechar[rh].step = 7;//设置面朝右面
          if(!isWall(movechar[rh].mapY,(byte)(movechar[rh].mapX+1))){
            walkSound.stop();pushSound.stop();//停止原先的声音
            count = 0;Paint = true;//判断是否重画
            movechar[rh].mapX++;//改变红帽在地图上的x轴值
            // Mirror of the left step: frames 7 and 8, moving 10 and 10 pixels right.
            for(byte j = 0;j <= 1;j ++){
              if(j == 0){movechar[rh].x+=10;movechar[rh].step = 7;}
              if(j == 1){movechar[rh].x+=10;movechar[rh].step = 8;}
              if(hasSound){walkSound.play(1);}//播出走路音乐
              repaint();try{Thread.sleep(200);}catch(Exception e){}//线程等待200毫秒
            }
          }
        }


        //推向上
        if(PushUp)
        {
          // The two-cell isWall checks the cell ahead and the one beyond. Push mode follows only a
          // blocked walk, so the cell ahead holds a wall or off-board edge, which this test
          // rejects, or a piece, which getWhich then finds.
          if(!isWall((byte)(movechar[rh].mapY-1),movechar[rh].mapX,(byte)(movechar[rh].mapY-2),movechar[rh].mapX)){//判断前方和前前方是否是墙和箱
            // getWhich skips the character, so k is the piece in front.
            byte k = getWhich((byte)(movechar[rh].mapY-1),movechar[rh].mapX);//取得前方箱子
            walkSound.stop();pushSound.stop();//停止原先的声音
            if(hasSound){pushSound.play(1);}//播出推箱子的声音
            Paint = true;//判断是否要重画
            // The character and the piece move one cell together. PushUp stays set, so while the
            // key is held the next pass pushes the same piece again.
            movechar[rh].mapY--;//改变红帽在地图上的y轴值
            movechar[k].mapY--;//改变箱在地图上的y轴值
            for(byte j = 0;j <= 1;j ++){
              if(j == 0){movechar[rh].y-=10;movechar[rh].step = 3;movechar[k].y-=10;movechar[k].step = 0;}
              if(j == 1){movechar[rh].y-=9;movechar[rh].step = 4;movechar[k].y-=9;movechar[k].step = 0;}
              // Push frames wait 400 ms, twice the walking delay.
              repaint();try{Thread.sleep(400);}catch(Exception e){}//线程等待400毫秒
            }
          }
        }

        //推向下
        if(PushDown)
        {
          // Same as pushing up, mirrored downward with frames 1 and 2.
          if(!isWall((byte)(movechar[rh].mapY+1),movechar[rh].mapX,(byte)(movechar[rh].mapY+2),movechar[rh].mapX)){//判断前方和前前方是否是墙和箱
            byte k = getWhich((byte)(movechar[rh].mapY+1),movechar[rh].mapX);//取得前方箱子
            walkSound.stop();pushSound.stop();//停止原先的声音
            if(hasSound){pushSound.play(1);}//播出推箱子的声音
            Paint = true;//判断是否要重画
            movechar[rh].mapY++;//改变红帽在地图上的y轴值
            movechar[k].mapY++;//改变箱在地图上的y轴值
            for(byte j = 0;j <= 1;j ++){
              if(j == 0){movechar[rh].y+=10;movechar[rh].step = 1;movechar[k].y+=10;movechar[k].step = 0;}
              if(j == 1){movechar[rh].y+=9;movechar[rh].step = 2;movechar[k].y+=9;movechar[k].step = 0;}
              repaint();try{Thread.sleep(400);}catch(Exception e){}//线程等待400毫秒
            }
          }
        }

        //推向左
        if(PushLeft)
        {
          // Same as pushing up, along the row to the left with frames 5 and 6.
          if(!isWall(movechar[rh].mapY,(byte)(movechar[rh].mapX-1),movechar[rh].mapY,(byte)(movechar[rh].mapX-2))){//判断前方和前前方是否是墙和箱
            byte k = getWhich(movechar[rh].mapY,(byte)(movechar[rh].mapX-1));//取得前方箱子
            walkSound.stop();pushSound.stop();//停止原先的声音
            if(hasSound){pushSound.play(1);}//播出推箱子声音
            Paint = true;//判断是否要重画
            movechar[rh].mapX--;//改变红帽在地图上的x轴值
            movechar[k].mapX--;//改变箱在地图上的x轴值
            for(byte j = 0;j <= 1;j ++){
              if(j == 0){movechar[rh].x-=10;movechar[rh].step = 5;movechar[k].x-=10;movechar[k].step = 0;}
              if(j == 1){movechar[rh].x-=10;movechar[rh].step = 6;movechar[k].x-=10;movechar[k].step = 0;}
              repaint();try{Thread.sleep(400);}catch(Exception e){}//线程等待400毫秒
            }
          }
        }

        //推向右
        if(PushRight)
        {
          // Same as pushing up, along the row to the right with frames 7 and 8.
          if(!isWall(movechar[rh].mapY,(byte)(movechar[rh].mapX+1),movechar[rh].mapY,(byte)(movechar[rh].mapX+2))){//判断前方和前前方是否是墙和箱
            byte k = getWhich(movechar[rh].mapY,(byte)(movechar[rh].mapX+1));//取得前方箱子
            walkSound.stop();pushSound.stop();//停止原先的声音
            if(hasSound){pushSound.play(1);}//播出推箱子声音
            Paint = true;//判断是否要重画
            movechar[rh].mapX++;//改变红帽在地图上的x轴值
            movechar[k].mapX++;//改变箱在地图上的x轴值
            for(byte j = 0;j <= 1;j ++){
              if(j == 0){movechar[rh].x+=10;movechar[rh].step = 7;movechar[k].x+=10;movechar[k].step = 0;}
              if(j == 1){movechar[rh].x+=10;movechar[rh].step = 8;movechar[k].x+=10;movechar[k].step = 0;}
              repaint();try{Thread.sleep(400);}catch(Exception e){}//线程等待400毫秒
            }
          }
        }

        // With no move drawn the pass still repaints and waits 200 ms; this paces the scenes and
        // the say and ami counters.
        if(!Paint)
        {
          repaint();
          try{Thread.sleep(200);}catch(Exception e){}
        }

        // At 50 new lines are chosen and say goes to -1, which the increment below turns into 0.
        if(say >= 50){
          pickAnswer();
          say = -1;
        }
        say ++;

        // checkRing runs each pass so Ring follows the board; a level ends only with Ring and
        // checkWin both true in GS_GAME.
        Ring = checkRing();
        if(gameState == GS_GAME && Ring && checkWin())
        {
          // levelTime has 12 rows, so levels 0 to 10 advance and level 11 ends the game; ts 200
          // starts the between-level scene past the 176-pixel width.
          if(level < levelTime.length - 1)
          {
            level ++;
            levelTTime = 0;
            ts = 200;
            // Every flag is cleared so no movement carries into the next level.
            Up = false;
            Down = false;
            PushUp = false;
            PushDown = false;
            Left = false;
            PushLeft = false;
            Right = false;
            PushRight = false;
            gameState = GS_NEXT;
          }
          else
          {
            // ts -24 and sucessStep 30 set the opening frame of the win scene.
            ts = -24;
            sucessStep = 30;
            Up = false;
            Down = false;
            PushUp = false;
            PushDown = false;
            Left = false;
            PushLeft = false;
            Right = false;
            PushRight = false;
            gameState = GS_SUCESS;
          }
        }

        // The timeout reads 分 and 秒 as set by the Clock, not totalTime itself.
        if(gameState == GS_GAME && 分 == 0 && 秒 == 0)
        {
          walkSound.stop();pushSound.stop();
          if(hasSound){runSound.play(0);}
          // ts 0 and overStep 30 set the opening frame of the loss scene.
          ts = 0;
          overStep = 30;
          Up = false;
          Down = false;
          PushUp = false;
          PushDown = false;
          Left = false;
          PushLeft = false;
          Right = false;
          PushRight = false;
          gameState = GS_OVER;
        }
      }
      }
    } 
  }


  //获得音乐、图片和一些不易改变的值
  public void loading(){
    // Loads every image and sound and fills setClip, calling lc.showLogo with values rising from 5
    // to 60 between groups; an exception stops loading at that point and leaves the later fields
    // unset.
    try
    {
    	// Matches the 176 by 208 area that paint fills and clips to.
    	offScreen = Image.createImage(176,208);
      lc.showLogo((byte)5);
      // Each sound gets its own setGain level; walkSound keeps its default.
      wolfSound = resSound("/sound/wolfSound.wav");wolfSound.setGain(35);
      policeImage = Image.createImage("/image/policeImage.png");
      lc.showLogo((byte)10);
    	titleImage = Image.createImage("/image/titleImage.png");
      lc.showLogo((byte)15);
      swallowSound = resSound("/sound/swallowSound.wav");swallowSound.setGain(35);
      lc.showLogo((byte)20);
      crySound = resSound("/sound/crySound.wav");crySound.setGain(40);
      lc.showLogo((byte)25);
      redhatImage = Image.createImage("/image/redhatImage.png");
      backImage = Image.createImage("/image/backImage.png");
      lc.showLogo((byte)30);
      doorImage = Image.createImage("/image/doorImage.png");
      talkImage = Image.createImage("/image/talkImage.png");
      pushSound = resSound("/sound/pushSound.wav");pushSound.setGain(30);
      lc.showLogo((byte)35);
      eatImage = Image.createImage("/image/eatImage.png");
      runSound = resSound("　");runSound.setGain(30);
      catchImage = Image.createImage("/image/catchImage.png");
      walkSound = resSound("/sound/walkSound.wav");
      lc.showLogo((byte)40);
      introImage = Image.createImage("/image/introImage.png");
      phoneImage = Image.createImage("/image/phoneImage.png");
      copSound = resSound("/sound/copSound.wav");copSound.setGain(35);
      lc.showLogo((byte)45);
      wolfImage = Image.createImage("/image/wolfImage.png");
      nubigImage = Image.createImage("/image/nubigImage.png");
      lc.showLogo((byte)50);
      kitImage = Image.createImage("/image/kitImage.png");
      // The inner k loop writes x then y; the cell at row 3, column 2 gets x 8 + 40 = 48 and y 48
      // + 57 = 105.
      for(byte y = 0;y <= 7;y ++){
        for(byte x = 0;x <= 7;x ++){
          for(byte k = 0;k <= 1;k ++){
            if(k == 0){setClip[y][x][k] = (short)(8 + x * 20);}
            if(k == 1){setClip[y][x][k] = (short)(48 + y * 19);}
          }
        }
      }
      lc.showLogo((byte)55);
      endImage = Image.createImage("/image/endImage.png");
      dialSound = resSound("/sound/dialSound.wav");dialSound.setGain(30);
      dialogImage = Image.createImage("/image/dialogImage.png");
      lc.showLogo((byte)60);
    }
    catch(Exception e)
    {
    }
  }
  
  //重画
  protected void paint(Graphics g){
    // Draws gameState's scene into offScreen through g, copies it to the screen, then draws menus
    // and text on the screen through old. Several branches also advance scene counters (ts,
    // overStep, sucessStep, phoneStep, stepW) or call gameInit, so each repaint moves a scene one
    // frame forward.
    System.gc();
    // old keeps the screen Graphics while g is redirected to the buffer for the image layers.
    Graphics old = g;
    g = offScreen.getGraphics();
    
    if(gameState == GS_TITLE)//画标题图片
    {
      g.drawImage(titleImage,0,0,0);
    }

    if(gameState == GS_INTRO)//画介绍图片
    {
      g.drawImage(introImage,0,0,0);
    }

    // Between-level scene: ts drops 8 per repaint from 200, moving wolfImage and, 30 pixels to its
    // right, policeImage leftward; the siren plays when ts reaches 160, 96 and 0.
    if(gameState == GS_NEXT)//画下一关图片
    {
      if(hasSound){
        if(ts == 160){copSound.play(2);}
        if(ts == 96){copSound.play(2);}
        if(ts == 0){copSound.play(1);}
      }
      g.setColor(0);
      g.fillRect(0,0,176,208);
      g.drawImage(endImage,0,0,0);
      ts -= 8;
      // Each sprite is drawn by clipping a 20 by 19 box and shifting the strip so the wanted frame
      // lands in it; the wolf here uses frame 5 or 6 according to ami.
      g.setClip(ts,23,20,19);
      g.drawImage(wolfImage,ts - 20*(5+ami),23,0);
      g.setClip(ts+30,23,20,19);
      g.drawImage(policeImage,ts+30 - 20*(ami),23,0);  
      g.setClip(0,0,176,208);
      g.drawImage(backImage,0,0,0);
      for(byte y = 0;y <= 7;y ++)
      {
        for(byte x = 0;x <= 7;x ++)
        {
          byte tempT;
          // Cells above code 3 hold a piece, so floor tile 0 is drawn under it; codes 0 to 3 are
          // their own tile index.
          if(mapData[y][x] > 3){tempT = 0;}else{tempT = mapData[y][x];}
          g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
          g.drawImage(kitImage,setClip[y][x][0] - 20*tempT,setClip[y][x][1],0);
        }
      }
      // Pieces are drawn after the floor so they cover it.
      for(byte i = 0;i <= moveC-1;i ++){
        g.setClip(movechar[i].x,movechar[i].y,20,19);
        if(movechar[i].type != 12 || movechar[i].type != 13)
        {
          g.drawImage(kitImage,movechar[i].x - 20*movechar[i].type,movechar[i].y,0);
        }
        if(movechar[i].type == 13)
        {
          // The character's cell is copied to rhX and rhY as it is drawn.
          rhY = movechar[i].mapY;
          rhX = movechar[i].mapX;
          g.drawImage(redhatImage,movechar[i].x - 20*movechar[i].step,movechar[i].y,0);
        }
        if(movechar[i].type == 12)
        {
          g.drawImage(doorImage,movechar[i].x,movechar[i].y,0);
        }
      }
      g.setClip(0,0,176,208);
    }
    
    // Flee scene: ts rises 8 per repaint from 0, with the wolf 30 pixels behind the character,
    // both on frames 7 and 8.
    if(gameState == GS_RUN)//画逃跑图片
    {
      g.setColor(0);
      g.fillRect(0,0,176,208);
      g.drawImage(endImage,0,0,0);
      ts += 8;
      g.setClip(ts-30,23,20,19);
      g.drawImage(wolfImage,ts-30 - 20*(7+ami),23,0);
      g.setClip(ts,23,20,19);
      g.drawImage(redhatImage,ts - 20*(7+ami),23,0);
      g.setClip(0,0,176,208);
      g.drawImage(backImage,0,0,0);
      for(byte y = 0;y <= 7;y ++)
      {
        for(byte x = 0;x <= 7;x ++)
        {
          byte tempT;
          if(mapData[y][x] > 3){tempT = 0;}else{tempT = mapData[y][x];}
          g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
          g.drawImage(kitImage,setClip[y][x][0] - 20*tempT,setClip[y][x][1],0);
          // Code-6 cells get the phone image over the floor; while Ring holds, phoneStep toggles
          // between 0 and 1 on each draw.
          if(mapData[y][x] == 6)
          {
            g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
            g.drawImage(phoneImage,setClip[y][x][0] - 20*phoneStep,setClip[y][x][1],0);
            if(Ring){
              phoneStep ++;
              if(phoneStep > 1){phoneStep = 0;}
            }
          }
        }
      }
      for(byte i = 0;i <= moveC-1;i ++){
        g.setClip(movechar[i].x,movechar[i].y,20,19);
        if(movechar[i].type != 12 || movechar[i].type != 13)
        {
          g.drawImage(kitImage,movechar[i].x - 20*movechar[i].type,movechar[i].y,0);
        }
        if(movechar[i].type == 12)
        {
          g.drawImage(doorImage,movechar[i].x,movechar[i].y,0);
        }
      }
      g.setClip(0,0,176,208);
    }

    // Loss scene: overStep falls by one per repaint and rests at 0.
    if(gameState == GS_OVER)//画游戏失败图片
    {
      g.setColor(0);
      g.fillRect(0,0,176,208);
      g.drawImage(endImage,0,0,0);
      overStep --;
      if(overStep <0){overStep = 0;}
      // Above 16 the character runs right 8 pixels a frame with the wolf overStep pixels behind,
      // so the gap shrinks by one each frame.
      if(overStep > 16)
      {
        ts += 8;
        g.setClip(ts,23,20,19);
        g.drawImage(redhatImage,ts - 20*(7+ami),23,0);
        g.setClip(ts - overStep,23,20,19);
        g.drawImage(wolfImage,ts - overStep - 20*(7+ami),23,0);  
      }
      // From 16 down eatImage frames are 33 pixels wide, indexed 2 - overStep / 8: 16 gives 0, 15
      // to 8 give 1, 7 to 0 give 2; the swallow sound plays at 15.
      if(overStep <= 16)
      {
        if(overStep == 15 && hasSound){swallowSound.play(1);}
        g.setClip(ts - overStep,23,33,19);
        g.drawImage(eatImage,ts - overStep - 33*(2-overStep/8),23,0);
      }
      g.setClip(0,0,176,208);
      g.drawImage(backImage,0,0,0);
      if(overStep > 0)
      {
        for(byte y = 0;y <= 7;y ++)
        {
          for(byte x = 0;x <= 7;x ++)
          {
            byte tempT;
            if(mapData[y][x] > 3){tempT = 0;}else{tempT = mapData[y][x];}
            g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
            g.drawImage(kitImage,setClip[y][x][0] - 20*tempT,setClip[y][x][1],0);
            if(mapData[y][x] == 6)
            {
              g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
              g.drawImage(phoneImage,setClip[y][x][0] - 20*phoneStep,setClip[y][x][1],0);
              if(Ring){
                phoneStep ++;
                if(phoneStep > 1){phoneStep = 0;}
              }
            }
          }
        }
      }
      if(overStep > 0)
      {
        for(byte y = 0;y <= 7;y ++)
        {
          for(byte x = 0;x <= 7;x ++)
          {
            byte tempT;
            if(mapData[y][x] > 3){tempT = 0;}else{tempT = mapData[y][x];}
            g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
            g.drawImage(kitImage,setClip[y][x][0] - 20*tempT,setClip[y][x][1],0);
            if(mapData[y][x] == 6)
            {
              g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
              g.drawImage(phoneImage,setClip[y][x][0] - 20*phoneStep,setClip[y][x][1],0);
              if(Ring){
                phoneStep ++;
                if(phoneStep > 1){phoneStep = 0;}
              }
            }
          }
        }
        for(byte i = 0;i <= moveC-1;i ++){
          g.setClip(movechar[i].x,movechar[i].y,20,19);
          if(movechar[i].type != 12 || movechar[i].type != 13)
          {
            g.drawImage(kitImage,movechar[i].x - 20*movechar[i].type,movechar[i].y,0);
          }
          if(movechar[i].type == 12)
          {
            g.drawImage(doorImage,movechar[i].x,movechar[i].y,0);
          }
        }
      }
      // At 0 the board is covered with plain tiles, tile 2 (40 pixels in) in columns 0 and 7 and
      // tile 0 elsewhere, and the summary text goes over it below.
      if(overStep <= 0)
      {
        for(byte y = 0;y <= 7;y ++)
        {
          for(byte x = 0;x <= 7;x ++)
          {
            g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
            if(x != 0 && x != 7){g.drawImage(kitImage,setClip[y][x][0]-0,setClip[y][x][1],0);}else{g.drawImage(kitImage,setClip[y][x][0]-(5*8),setClip[y][x][1],0);}
          }
        }
      }
      g.setClip(0,0,176,208);
    }

    // Pause screen: the status figures are drawn as in play, but the board is hidden under plain
    // tiles framed by a ring whose tile follows select.
    if(gameState == GS_PAUSE)//画暂停图片
    {
      g.setColor(0);
      g.fillRect(0,0,176,208);
      g.drawImage(dialogImage,0,0,0);
      g.drawImage(backImage,0,0,0);

      // getNumber gives two digits; nubigImage stacks digits 8 pixels apart, so digit d is drawn
      // shifted up by 8 * d inside a 6 by 8 clip.
      byte[] paintLevel = getNumber(level+1,(byte)2);
      for(byte i = 0;i <= 1;i ++)
      {
        g.setClip(61+6*i,7,6,8);
        g.drawImage(nubigImage,61+6*i,-8*paintLevel[i]+7,0);
      }

      byte[] paintRun = getNumber(run,(byte)2);
      for(byte i = 0;i <= 1;i ++)
        {
          g.setClip(49+6*i,32,6,8);
          g.drawImage(nubigImage,49+6*i,-8*paintRun[i]+32,0);
        }

      byte[] paintMin = getNumber(分,(byte)2);
      for(byte i = 0;i <= 1;i ++)
      {
        g.setClip(25+6*i,19,6,8);
        g.drawImage(nubigImage,25+6*i,-8*paintMin[i]+19,0);
      }

      byte[] paintSec = getNumber(秒,(byte)2);
      for(byte i = 0;i <= 1;i ++)
      {
        g.setClip(41+6*i,19,6,8);
        g.drawImage(nubigImage,41+6*i,-8*paintSec[i]+19,0);
      }

      for(byte y = 0;y <= 7;y ++)
      {
        for(byte x = 0;x <= 7;x ++)
        {
          g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
          g.drawImage(kitImage,setClip[y][x][0]-0,setClip[y][x][1],0);
        }
      }

      for(byte y = 0;y <= 7;y ++)
      {
        for(byte x = 0;x <= 7;x ++)
        {
          byte tempT = 11;
          // The border tile follows the selection.
          if(select == 0){tempT = 5;}
          if(select == 1){tempT = 11;}
          if(select == 2){tempT = 8;}
          if(select == 3){tempT = 2;}
          // Select 0 to 3 give tiles 5, 11, 8 and 2. Rows 0, 1, 6 and 7 are drawn whole, other
          // rows only in columns 0, 1, 6 and 7, leaving the centre 4 by 4 cells plain.
          if(y == 0 || y == 1 || y == 6 || y == 7 )
          {
            g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
            g.drawImage(kitImage,setClip[y][x][0]-tempT*20,setClip[y][x][1],0);
          }
          else
          {
            if(x == 0 || x == 1 || x == 6 || x == 7)
            {
              g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
              g.drawImage(kitImage,setClip[y][x][0]-tempT*20,setClip[y][x][1],0);
            }
          }
        }
      }

      g.setClip(0,0,176,208);
    }

    // Win scene: ts rises 8 from -24 while sucessStep is above 16; the siren plays on the seventh
    // repaint, when ts reads 24 before its increment.
    if(gameState == GS_SUCESS)//画成功关图片
    {
     if(ts == 24 && hasSound){copSound.play(3);}
      g.setColor(0);
      g.fillRect(0,0,176,208);
      g.drawImage(endImage,0,0,0);
      sucessStep --;
      if(sucessStep <0){sucessStep = 0;}
      if(sucessStep > 16)
      {
        ts += 8;
        g.setClip(ts,23,20,19);
        g.drawImage(wolfImage,ts - 20*(7+ami),23,0);
        g.setClip(ts - sucessStep,23,20,19);
        g.drawImage(policeImage,ts - sucessStep - 20*(2+ami),23,0);  
        g.setClip(0,0,176,208);
      }
      // From 16 down catchImage frames are 40 pixels wide, indexed 2 - sucessStep / 8, and the cry
      // sound plays at 12.
      if(sucessStep <= 16)
      {
        if(sucessStep == 12  && hasSound){crySound.play(1);}
        g.setClip(ts - sucessStep,23,40,19);
        g.drawImage(catchImage,ts - sucessStep - 40*(2-sucessStep/8),23,0);
        g.setClip(0,0,176,208);      
      }
      g.drawImage(backImage,0,0,0);
      if(sucessStep > 0)
      {
        for(byte y = 0;y <= 7;y ++)
        {
          for(byte x = 0;x <= 7;x ++)
          {
            byte tempT;
            if(mapData[y][x] > 3){tempT = 0;}else{tempT = mapData[y][x];}
            g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
            g.drawImage(kitImage,setClip[y][x][0] - 20*tempT,setClip[y][x][1],0);
          }
        }
        for(byte i = 0;i <= moveC-1;i ++){
          g.setClip(movechar[i].x,movechar[i].y,20,19);
          if(movechar[i].type != 12 || movechar[i].type != 13)
          {
            g.drawImage(kitImage,movechar[i].x - 20*movechar[i].type,movechar[i].y,0);
          }
          if(movechar[i].type == 13)
          {
            rhY = movechar[i].mapY;
            rhX = movechar[i].mapX;
            g.drawImage(redhatImage,movechar[i].x - 20*movechar[i].step,movechar[i].y,0);
          }
          if(movechar[i].type == 12)
          {
            g.drawImage(doorImage,movechar[i].x,movechar[i].y,0);
          }
        }
      }
      if(sucessStep <= 0)
      {
        for(byte y = 0;y <= 7;y ++)
        {
          for(byte x = 0;x <= 7;x ++)
          {
            g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
            if(x != 0 && x != 7){g.drawImage(kitImage,setClip[y][x][0]-0,setClip[y][x][1],0);}else{g.drawImage(kitImage,setClip[y][x][0]-(5*8),setClip[y][x][1],0);}
          }
        }
      }
      g.setClip(0,0,176,208);
    }

    // Play screen: status figures for level, flee count, minutes and seconds, then the board, then
    // the pieces.
    if(gameState == GS_GAME)//画游戏图片
    {
      g.setColor(0);
      g.fillRect(0,0,176,208);
      g.drawImage(dialogImage,0,0,0);
      g.drawImage(backImage,0,0,0);

      byte[] paintLevel2 = getNumber(level+1,(byte)2);
      for(byte i = 0;i <= 1;i ++)
      {
        g.setClip(61+6*i,7,6,8);
        g.drawImage(nubigImage,61+6*i,-8*paintLevel2[i]+7,0);
      }

      byte[] paintRun2 = getNumber(run,(byte)2);
      for(byte i = 0;i <= 1;i ++)
      {
        g.setClip(49+6*i,32,6,8);
        g.drawImage(nubigImage,49+6*i,-8*paintRun2[i]+32,0);
      }

      byte[] paintMin2 = getNumber(分,(byte)2);
      for(byte i = 0;i <= 1;i ++)
      {
        g.setClip(25+6*i,19,6,8);
        g.drawImage(nubigImage,25+6*i,-8*paintMin2[i]+19,0);
      }

      byte[] paintSec2 = getNumber(秒,(byte)2);
      for(byte i = 0;i <= 1;i ++)
      {
        g.setClip(41+6*i,19,6,8);
        g.drawImage(nubigImage,41+6*i,-8*paintSec2[i]+19,0);
      }


      for(byte y = 0;y <= 7;y ++)
      {
        for(byte x = 0;x <= 7;x ++)
        {
          byte tempT;
          if(mapData[y][x] > 3){tempT = 0;}else{tempT = mapData[y][x];}
          g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
          g.drawImage(kitImage,setClip[y][x][0] - 20*tempT,setClip[y][x][1],0);
          if(mapData[y][x] == 6)
          {
            g.setClip(setClip[y][x][0],setClip[y][x][1],20,19);
            g.drawImage(phoneImage,setClip[y][x][0] - 20*phoneStep,setClip[y][x][1],0);
            if(Ring){
              phoneStep ++;
              if(phoneStep > 1){phoneStep = 0;}
            }
          }
        }
      }
      for(byte i = 0;i <= moveC-1;i ++){
        g.setClip(movechar[i].x,movechar[i].y,20,19);
        if(movechar[i].type != 12 || movechar[i].type != 13)
        {
         g.drawImage(kitImage,movechar[i].x - 20*movechar[i].type,movechar[i].y,0);
        }
        if(movechar[i].type == 13)
        {
          rhY = movechar[i].mapY;
          rhX = movechar[i].mapX;
          g.drawImage(redhatImage,movechar[i].x - 20*movechar[i].step,movechar[i].y,0);
        }
        if(movechar[i].type == 12)
        {
          // The code-12 piece turns toward the character's quadrant: left and below gives frames 7
          // and 8, left and above 1 and 2, right and below 3 and 4, right and above 5 and 6. On a
          // shared row or column step keeps its last value, and rhX and rhY come from the last
          // time the character was drawn.
          if(movechar[i].mapX < rhX && movechar[i].mapY > rhY){movechar[i].step = (byte)(7+stepW);}
          if(movechar[i].mapX < rhX && movechar[i].mapY < rhY){movechar[i].step = (byte)(1+stepW);}
          if(movechar[i].mapX > rhX && movechar[i].mapY > rhY){movechar[i].step = (byte)(3+stepW);}
          if(movechar[i].mapX > rhX && movechar[i].mapY < rhY){movechar[i].step = (byte)(5+stepW);}
          stepW ++;
          if(stepW > 1){stepW = 0;}
          g.drawImage(wolfImage,movechar[i].x - 20*movechar[i].step,movechar[i].y,0);
          g.drawImage(doorImage,movechar[i].x,movechar[i].y,0);
        }
      }
      g.setClip(0,0,176,208);
    }
    
    // The finished buffer goes to the screen before the text, so the text drawn through old sits
    // on top.
    old.drawImage(offScreen,0,0,0);

    // Title menu: the row equal to select is black and the rest grey; the sound row's wording
    // depends on hasSound.
    if(gameState == GS_TITLE)//画标题字样
    {
      if(select == 0)
      {
        old.setColor(0x000000);
        old.drawString("开始游戏",36,105,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x999999);
	      old.drawString("游戏说明",36,129,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x999999);
        if(!hasSound){old.drawString("开启音效",36,153,Graphics.TOP|Graphics.HCENTER);}
        if(hasSound){old.drawString("关闭音效",36,153,Graphics.TOP|Graphics.HCENTER);}
	      old.setColor(0x999999);
	      old.drawString("退出游戏",36,177,Graphics.TOP|Graphics.HCENTER);
      }
      if(select == 1)
      {
        old.setColor(0x999999);
        old.drawString("开始游戏",36,105,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x000000);
	      old.drawString("游戏说明",36,129,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x999999);
        if(!hasSound){old.drawString("开启音效",36,153,Graphics.TOP|Graphics.HCENTER);}
        if(hasSound){old.drawString("关闭音效",36,153,Graphics.TOP|Graphics.HCENTER);}
	      old.setColor(0x999999);
	      old.drawString("退出游戏",36,177,Graphics.TOP|Graphics.HCENTER);
      }
      if(select == 2)
      {
        old.setColor(0x999999);
        old.drawString("开始游戏",36,105,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x999999);
	      old.drawString("游戏说明",36,129,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x000000);
        if(!hasSound){old.drawString("开启音效",36,153,Graphics.TOP|Graphics.HCENTER);}
        if(hasSound){old.drawString("关闭音效",36,153,Graphics.TOP|Graphics.HCENTER);}
	      old.setColor(0x999999);
	      old.drawString("退出游戏",36,177,Graphics.TOP|Graphics.HCENTER);
      }
      if(select == 3)
      {
        old.setColor(0x999999);
        old.drawString("开始游戏",36,105,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x999999);
	      old.drawString("游戏说明",36,129,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x999999);
        if(!hasSound){old.drawString("开启音效",36,153,Graphics.TOP|Graphics.HCENTER);}
        if(hasSound){old.drawString("关闭音效",36,153,Graphics.TOP|Graphics.HCENTER);}
	      old.setColor(0x000000);
	      old.drawString("退出游戏",36,177,Graphics.TOP|Graphics.HCENTER);
      }
    }

    if(gameState == GS_RUN)//画红帽逃跑的文字
    {
      // Flee text shows for ts above 180 up to 350, then the level banner, and above 430 gameInit
      // reloads the level; since ts is 8 times the repaint count, that is the 54th repaint at ts
      // 432.
      if(ts > 180 && ts <= 350)
      {
        // runSound, started when fleeing began, is stopped once the text appears.
        if(runSound.getState() == Sound.SOUND_PLAYING){runSound.stop();}
        old.setColor(0x000000);
        old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL));
        // Text is drawn twice, black offset by one pixel and then white, to give a shadow.
        old.drawString("经过" + fo + "分钟生死追逐",88+1,10,Graphics.TOP|Graphics.HCENTER);
        old.drawString("小红帽又回来了",88+1,23, Graphics.TOP|Graphics.HCENTER);
        old.setColor(0xFFFFFF);
        old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL));
        old.drawString("经过" + fo + "分钟生死追逐",88,9,Graphics.TOP|Graphics.HCENTER);
        old.drawString("小红帽又回来了",88,22, Graphics.TOP|Graphics.HCENTER);
      }

      if(ts > 350)
      {
        old.setColor(0x000000);
        old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE));
        old.drawString("12---" + (level+1),88+1,15,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0xFFFFFF);
        old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE));
        old.drawString("12---" + (level+1),88,14,Graphics.TOP|Graphics.HCENTER);
      }

      if(ts > 430){gameInit();}
    }
    if(gameState == GS_GAME)//画开始游戏的对话
    {
      // The bubble shows phrase[first][0] while say is -1 to 11 and phrase[second][1] while it is
      // 18 to 36, with empty gaps between.
      if(say >= -1 && say < 12)
      {
        old.setColor(0xD98213);
        old.drawImage(talkImage,65,6,0);
        old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
        old.drawString(phrase[first][0],127,14,Graphics.TOP|Graphics.HCENTER);
      }
      if(say >= 18 && say < 37)
      {
        old.setColor(0xD98213);
        old.drawImage(talkImage,65,6,0);
        old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
        old.drawString(phrase[second][1],127,14,Graphics.TOP|Graphics.HCENTER);
      }
    }
    if(gameState == GS_NEXT)//画过关的文字
    {
      // Reads levelTime[level - 1] because level was already advanced; text shows from ts -30 to
      // -250, the banner below that, and gameInit runs below -330, which from 200 is the 67th
      // repaint at ts -336.
      if(ts < -30 && ts >= -250)
      {
        old.setColor(0x000000);
        old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL));
        old.drawString("经过" + levelTime[level-1][0] + "分" + levelTime[level-1][1] + "秒抵抗",88+1,10,Graphics.TOP|Graphics.HCENTER);
        old.drawString("暂时保住了家园",88+1,23, Graphics.TOP|Graphics.HCENTER);
        old.setColor(0xFFFFFF);
        old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL));
        old.drawString("经过" + levelTime[level-1][0] + "分" + levelTime[level-1][1] + "秒抵抗",88,9,Graphics.TOP|Graphics.HCENTER);
        old.drawString("暂时保住了家园",88,22, Graphics.TOP|Graphics.HCENTER);
      }

      if(ts < -250)
      {
        old.setColor(0x000000);
        old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE));
        old.drawString("12---" + (level+1),88+1,15,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0xFFFFFF);
        old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE));
        old.drawString("12---" + (level+1),88,14,Graphics.TOP|Graphics.HCENTER);
      }

      if(ts < -330){gameInit();}
    }

    // Final summary: one line per level reached, then the total as 3600 minus totalTime, then the
    // flee count; getN pads each figure, so 125 seconds used gives 02 and 05.
    if(gameState == GS_SUCESS && sucessStep <= 0)//画游戏通过文字
    {
      old.setColor(0xFFFFFF);
      old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL));
      for(byte i = 0;i <= level;i ++)
      {
        old.drawString("第" + getN((byte)(i+1)) + "关" + getN(levelTime[i][0]) + "分" + getN(levelTime[i][1]) + "秒",88,50+10*i,Graphics.TOP|Graphics.HCENTER);
      }
      old.setColor(0xFFFFFF);
      old.drawString("合　计" + getN((byte)((3600-totalTime)/60)) + "分" + getN((byte)((3600-totalTime)%60)) + "秒",88,50+10*(level+1)+2,Graphics.TOP|Graphics.HCENTER);
      old.setColor(0xFFFF00);
      old.drawString("逃跑" + run + "次",88,50+10*(level+2)+4,Graphics.TOP|Graphics.HCENTER);
      old.setColor(0x01C319);
      old.drawString("　",88,196,Graphics.TOP|Graphics.HCENTER);
    }

    // Loss summary: per-level times for each level reached, then the flee count, spaced 11 pixels
    // apart.
    if(gameState == GS_OVER && overStep <= 0)//画游戏失败文字
    {
      old.setColor(0xFFFFFF);
      old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL));
      for(byte i = 0;i <= level;i ++)
      {
        old.drawString("第" + getN((byte)(i+1)) + "关" + getN(levelTime[i][0]) + "分" + getN(levelTime[i][1]) + "秒",88,53+11*i,Graphics.TOP|Graphics.HCENTER);
      }
      old.setColor(0xFFFF00);
      old.drawString("逃跑" + run + "次",88,53+11*(level+1),Graphics.TOP|Graphics.HCENTER);
      old.setColor(0x01C319);
      old.drawString("　",88,188,Graphics.TOP|Graphics.HCENTER);
    }

    // Pause texts: a speech bubble for rows 0 to 2 while no key is held, then the four rows in a
    // colour scheme set by select, with the selected row white.
    if(gameState == GS_PAUSE)//画暂停的一些文字
    {
      old.setColor(0xD98213);
      old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
      if(select == 0 && !boKeyPress){old.drawImage(talkImage,65,6,0);old.drawString("想跑吗",127,14,Graphics.TOP|Graphics.HCENTER);}
      if(select == 1 && !boKeyPress){old.drawImage(talkImage,65,6,0);old.drawString("回来吧",127,14,Graphics.TOP|Graphics.HCENTER);}
      if(select == 2 && !boKeyPress){old.drawImage(talkImage,65,6,0);old.drawString("快点啊",127,14,Graphics.TOP|Graphics.HCENTER);}
      
      old.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE));
      if(select == 0)
      {
        old.setColor(0xFFFFFF);
        old.drawString("逃　　跑",88,89,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x404040);
        old.drawString("继续游戏",88,107,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x404040);
        if(hasSound){old.drawString("关闭音效",88,125,Graphics.TOP|Graphics.HCENTER);}
        if(!hasSound){old.drawString("开启音效",88,125,Graphics.TOP|Graphics.HCENTER);}
        old.setColor(0x404040);
        old.drawString("退出游戏",88,143,Graphics.TOP|Graphics.HCENTER);
      }
      if(select == 1)
      {
        old.setColor(0xFF9900);
        old.drawString("逃　　跑",88,89,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0xFFFFFF);
        old.drawString("继续游戏",88,107,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0xFF9900);
        if(hasSound){old.drawString("关闭音效",88,125,Graphics.TOP|Graphics.HCENTER);}
        if(!hasSound){old.drawString("开启音效",88,125,Graphics.TOP|Graphics.HCENTER);}
        old.setColor(0xFF9900);
        old.drawString("退出游戏",88,143,Graphics.TOP|Graphics.HCENTER);
      }
      if(select == 2)
      {
        old.setColor(0x7803FF);
        old.drawString("逃　　跑",88,89,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x7803FF);
        old.drawString("继续游戏",88,107,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0xFFFFFF);
        if(hasSound){old.drawString("关闭音效",88,125,Graphics.TOP|Graphics.HCENTER);}
        if(!hasSound){old.drawString("开启音效",88,125,Graphics.TOP|Graphics.HCENTER);}
        old.setColor(0x7803FF);
        old.drawString("退出游戏",88,143,Graphics.TOP|Graphics.HCENTER);
      }
      if(select == 3)
      {
        old.setColor(0x01C319);
        old.drawString("逃　　跑",88,89,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x01C319);
        old.drawString("继续游戏",88,107,Graphics.TOP|Graphics.HCENTER);
        old.setColor(0x01C319);
        if(hasSound){old.drawString("关闭音效",88,125,Graphics.TOP|Graphics.HCENTER);}
        if(!hasSound){old.drawString("开启音效",88,125,Graphics.TOP|Graphics.HCENTER);}
        old.setColor(0xFFFFFF);
        old.drawString("退出游戏",88,143,Graphics.TOP|Graphics.HCENTER);
      }
    }
  }

  //事件出发
  public void keyPressed(int keyCode){
    // Input is taken only when no key is already down and none of the wolf, push, walk or dial
    // sounds is playing, so presses during those sounds are dropped.
    if(!boKeyPress && wolfSound.getState() != Sound.SOUND_PLAYING && pushSound.getState() != Sound.SOUND_PLAYING && walkSound.getState() != Sound.SOUND_PLAYING && dialSound.getState() != Sound.SOUND_PLAYING)
    {
        // Device key codes are turned into game actions before the switch.
        keyCode = getGameAction(keyCode);
        switch(keyCode){
          case FIRE:{
                      boKeyPress = true;
  	                  // Title FIRE: row 0 starts play through gameInit, 1 shows the intro, 2
  	                  // toggles sound, 3 quits.
  	                  if(gameState == GS_TITLE && select == 0){gameInit();return;}
  	                  if(gameState == GS_TITLE && select == 1){gameState = GS_INTRO;repaint();return;}
  	                  // Each sound branch returns, so one press toggles once.
  	                  if(gameState == GS_TITLE && select == 2 && hasSound){hasSound = false;repaint();return;}
  	                  if(gameState == GS_TITLE && select == 2 && !hasSound){hasSound = true;repaint();return;}
  	                  if(gameState == GS_TITLE && select == 3){redhat_2.quitApp();}
                      // FIRE during play pauses with the continue row highlighted.
                      if(gameState == GS_GAME){select = 1;gameState = GS_PAUSE;return;}
                      // Fleeing counts a flee, charges time through reduceTime and starts the flee
                      // scene at ts 0; the scene ends in gameInit, which reloads the level.
                      if(gameState == GS_PAUSE && select == 0){ts= 0;run++;reduceTime();if(hasSound){runSound.play(0);}gameState = GS_RUN;return;}
                      if(gameState == GS_PAUSE && select == 1){gameState = GS_GAME;return;}
                      if(gameState == GS_PAUSE && select == 2 && hasSound){hasSound = false;repaint();return;}
                      if(gameState == GS_PAUSE && select == 2 && !hasSound){hasSound = true;repaint();return;}
                      if(gameState == GS_PAUSE && select == 3){redhat_2.quitApp();}
                      // After the loss or win scene ends, FIRE resets time, level, menu row and
                      // flee count and returns to the title.
                      if(gameState == GS_OVER && overStep <= 0){totalTime = 3600;levelTTime = 0;level=0;select = 0;分 = 60;秒=0;run = 0;gameState = GS_TITLE;return;}
                      if(gameState == GS_SUCESS && sucessStep <= 0){totalTime = 3600;levelTTime = 0;level=0;select = 0;分 = 60;秒=0;run = 0;gameState = GS_TITLE;return;}
                      return;
          			}
          // A direction key in play sets its walk flag, clears the other walk flags and resets
          // count; keyReleased clears every flag when the key goes up.
          case LEFT:{boKeyPress = true;if(gameState == GS_GAME){count = 0;Up = false;PushUp = false;Down = false;PushDown = false;Left = true;Right = false;PushLeft = false;return;}return;}
          case RIGHT:{boKeyPress = true;if(gameState == GS_GAME){count = 0;Up = false;PushUp = false;Down = false;PushDown = false;Left = false;PushLeft = false;Right = true;return;}return;}
          case UP:{
                    boKeyPress = true;
            	      // In the menus UP moves the highlight toward row 0, but in pause it cannot
            	      // move from row 1 to the flee row with under 60 seconds left, so reduceTime
            	      // is not reached below 60.
            	      if((gameState == GS_TITLE || gameState == GS_PAUSE) && select > 0){if(!(gameState == GS_PAUSE && select == 1 && (totalTime <60))){select --;repaint();return;}}
                    if(gameState == GS_GAME){count = 0;Up = true;Down = false;PushDown = false;Left = false;PushLeft = false;Right = false;PushRight = false;return;}
                    return;
        		    }
		      case DOWN:{
                      boKeyPress = true;
        		          // DOWN moves the highlight to row 3 at most.
        		          if(gameState == GS_TITLE || gameState == GS_PAUSE){if(select < 3){select ++;repaint();return;}}
        		          if(gameState == GS_GAME){count = 0;Up = false;PushUp = false;Down = true;Left = false;PushLeft = false;Right = false;PushLeft = false;return;}
                      return;
        		        }
        }
      }  
    }


  //事件结束
  public void keyReleased(int keyCode){ 
  	// Releasing any key leaves the intro, and in play stops walking and pushing, so moves continue
  	// only while a key is held.
  	boKeyPress = false;

    if(gameState == GS_INTRO){gameState = GS_TITLE;repaint();return;}

    if(gameState == GS_GAME)
	  {
	    Up = false;
	    Down = false;
	    Left = false;
	    Right = false;
	    count = 0;
    	PushUp = false;
	    PushDown = false;
  	  PushLeft = false;
	    PushRight = false;
	  }
  }

  //获得地图
  private void getMap(byte mapLevel){
    // moveC restarts at 0 for every level. mapData is not cleared, so cells a shorter file does
    // not reach keep their old codes.
    InputStream is = null;moveC = 0;
    // getResourceAsStream gives null for a missing file; the read below then throws and the catch
    // leaves mapData as it was.
    try
    {
      is = this.getClass().getResourceAsStream("/map/l" + mapLevel + ".dat");
    }
    catch(Exception e)
    {
    }
    // x is the column and y the row; each accepted character fills one cell, a newline (0x0a)
    // starts the next row, and any other byte, such as a carriage return, is skipped.
    int x = 0;
    int y = 0;
    try{
      int symbol;
      while((symbol = is.read()) != -1)
      {
        switch(symbol)
        {
          case 0x30:{mapData[y][x] = 0;x ++;break;}//0 0x30
          case 0x31:{mapData[y][x] = 1;x ++;break;}//1 0x31
          case 0x32:{mapData[y][x] = 2;x ++;break;}//2 0x32
          case 0x33:{mapData[y][x] = 3;x ++;break;}//3 0x33
          // Codes 4 and up each add a piece.
          case 0x34:{mapData[y][x] = 4;x ++;moveC ++;break;}//4 0x34
          case 0x35:{mapData[y][x] = 5;x ++;moveC ++;break;}//5 0x35
          case 0x36:{mapData[y][x] = 6;x ++;moveC ++;break;}//6 0x36
          case 0x37:{mapData[y][x] = 7;x ++;moveC ++;break;}//7 0x37
          case 0x38:{mapData[y][x] = 8;x ++;moveC ++;break;}//8 0x38
          case 0x39:{mapData[y][x] = 9;x ++;moveC ++;break;}//9 0x39
          case 0x61:{mapData[y][x] = 10;x ++;moveC ++;break;}//a 0x61
          case 0x62:{mapData[y][x] = 11;x ++;moveC ++;break;}//b 0x62
          case 0x63:{mapData[y][x] = 12;x ++;moveC ++;break;}//c 0x63
          case 0x64:{mapData[y][x] = 13;x ++;moveC ++;break;}//d 0x64
          case 0x0a:{y ++;x = 0;break;}
        }
      }
      is.close();
    }
    catch(Exception e)
    {
    	
    }
  }

  //初始化可动图片
  private void getmoveChar(){
    byte index = 0;
    // Array size comes from moveC, so it holds exactly the cells found below.
    movechar = new moveChar[moveC];
    // Movers are created in row-major order from cells whose code is above 3. mapData keeps their
    // starting codes while current positions live only in movechar.
    for(byte y = 0;y <= 7;y ++)
    {
      for(byte x = 0;x <= 7;x ++)
      {
        if(mapData[y][x] > 3)
        {
          // Each piece starts at its cell's screen corner from setClip, with frame 0 and
          // inPosition false.
          movechar[index] = new moveChar();
          movechar[index].type = mapData[y][x];
          movechar[index].mapX = x;
          movechar[index].mapY = y;
          movechar[index].x = setClip[y][x][0];
          movechar[index].y = setClip[y][x][1];
          movechar[index].inPosition = false;
          movechar[index].step = 0;
          index ++;
        }
      }
    }
  }

  //判断是否是墙
  private boolean isWall(byte y,byte x){
    // Off-board cells count as walls, so callers need no bounds check.
    if(x >= 8 || y >= 8){return true;}
    if(x <  0 || y < 0){return true;}
    // Codes 1, 2 and 12 block from the map; any piece on the cell, the character or a box, also
    // blocks.
    if(mapData[y][x] == 1 || mapData[y][x] == 2 || mapData[y][x] == 12){return true;}
    for(byte i = 0;i <= moveC - 1;i ++)
      if(movechar[i].mapY == y && movechar[i].mapX == x){return true;}
    return false;
  }

  //判断是否是墙
  private boolean isWall(byte y,byte x,byte y1,byte x1){
    // Only the far cell is bounds-checked; the near cell lies between it and the character, so it
    // is on the board whenever the far one is.
    if(x1 >= 8 || y1 >= 8){return true;}
    if(x1 <  0 || y1 < 0){return true;}
    if(mapData[y][x] == 1 || mapData[y][x] == 2 || mapData[y][x] == 12){return true;}
    // Blocked when the cell ahead holds a piece and the cell beyond holds another piece or a
    // blocking code; a piece ahead with space beyond passes.
    if((checkinMove(y,x) && checkinMove(y1,x1)) || (checkinMove(y,x) && (mapData[y1][x1] == 1 || mapData[y1][x1] == 2 || mapData[y1][x1] == 12))){return true;}
    return false;
  }

  //判断是否在可象上面
  private boolean checkinMove(byte y,byte x){
    // Linear search over the moveC pieces, true when any of them, the character included, is on
    // the cell.
    for(byte i = 0;i <= moveC - 1;i ++)
      if(movechar[i].mapY == y && movechar[i].mapX == x){return true;}
    return false;
  }

  //取得小红帽
  private byte getRH(){
    // Returns the first code-13 piece, or 99 when none exists.
    for(byte i = 0;i <= moveC - 1;i ++)
      if(movechar[i].type == 13){return i;}
    return 99;
  }

  //获得箱子
  private byte getWhich(byte y,byte x){
    // Like checkinMove but skips the character and returns the index; 99 means no such piece.
    for(byte k = 0;k <= moveC - 1;k ++){
      if(movechar[k].mapY == y && movechar[k].mapX == x && movechar[k].type != 13){return k;}
    }
    return 99;
  }

  //判断电话
  private boolean checkRing(){
    // Counts code-3 cells with a non-character piece on them; the result is true when the count
    // equals moveC - 2, so with 6 pieces 4 covered code-3 cells make it ring.
    byte c = 0;
    for(byte y = 0;y <= 7;y ++){
      for(byte x = 0;x <= 7;x ++){
        if(mapData[y][x] == 3){if(getWhich(y,x) != 99){c ++;}}
      }
    }
    if(c == moveC-2){return true;}
    return false;
  }

  //判断成功
  private boolean checkWin(){
    // True when the character stands on a cell whose map code is 6; as it returns true it also
    // stops the walk sound and plays the dial sound.
    for(byte y = 0;y <= 7;y ++){
      for(byte x = 0;x <= 7;x ++){
        if(mapData[y][x] == 6 && isRH(y,x)){walkSound.stop();if(hasSound){dialSound.play(1);}return true;}
      }
    }
    return false;
  }

  //判断是否是小红帽
  private boolean isRH(byte y,byte x){
    // Matches only the code-13 piece at the cell.
    for(byte k = 0;k <= moveC - 1;k ++)
        if(movechar[k].mapY == y && movechar[k].mapX == x && 
            movechar[k].type == 13){return true;}
    return false;
  }



  //取得各个位数
  public byte[] getNumber(int nowNumber,byte many){
    // Gives digits most significant first; adding 10^many fixes the length, so 7 with 2 becomes
    // 107 and the digits after the leading 1 give 0, 7. Zero yields all zeros, and a negative
    // value leaves the new array at 0.
    byte[] scoreArray = new byte[many];
  	if(nowNumber == 0)
    {for(byte i = 0;i < many;i ++){scoreArray[i] = 0;}}
    if(nowNumber >0 ){
      int base = 1;
      for(byte i = 0;i < many;i ++){base *=10;}
      String ts = String.valueOf(nowNumber + base);
      for(byte i = 0;i < many;i ++){scoreArray[i] = Byte.parseByte(ts.substring(i+1,i+2));}
    }
    return scoreArray;
  }

  //取得分或秒的字串
  public String getN(byte number){
    // Pads one-digit values: 5 gives 05, 12 stays 12.
    if(number < 10){return "0".concat(String.valueOf(number));}
    else
    {return String.valueOf(number);}
  }

  //逃跑减时
  public void reduceTime(){
  	// Flee penalty: with more than 300 seconds left, 300 move from totalTime to levelTTime and fo
  	// becomes 5; with 60 to 300, 60 move and fo becomes 1; below 60 nothing changes.
  	if(totalTime > 300){levelTTime += 300;totalTime -= 300;fo = 5;}
  	else if(totalTime <= 300 && totalTime>= 60){levelTTime += 60;totalTime -= 60;fo = 1;}
  }

  //选择对话
  public void pickAnswer(){
    // Both indexes are taken mod 7 to fit the seven rows of phrase. Adding totalTime shifts the
    // second pick away from the first.
    first = (byte)(System.currentTimeMillis() %7);
    // With totalTime 3598, a multiple of 7, second equals first whenever both reads give the same
    // clock value.
    second = (byte)((System.currentTimeMillis() + totalTime) % 7);
  }

  //获得字节缓冲
  public byte[] loadToByteArray(String filename){
    // Reads the resource twice: first through a 1 KB buffer only to count bytes, then from a fresh
    // stream into an array of exactly that size with readFully. Returns null when the resource is
    // missing or reading throws.
    int byteCounter=0;
    int byteRead   =0;
    byte[] buffer = new byte[1024];
    byte[] result = null;
    InputStream is = null;
    DataInputStream dis = null;
    try{
      is = this.getClass().getResourceAsStream(filename);
      if(is != null){
        byteCounter = 0;
        do{
          byteRead = is.read(buffer);
          if (byteRead >0)
              byteCounter += byteRead;
          } while (byteRead > 0); 
          is.close();
          is = this.getClass().getResourceAsStream(filename);
          result = new byte[byteCounter];
          dis = new DataInputStream(is);
          dis.readFully(result);
          is.close();
          }
      }
    catch(IOException ex){
    }
    return result;
  }

  //制作声音
  public Sound resSound(String filename){
    // Returns null when the bytes cannot be loaded or the Sound constructor throws; the format is
    // set to WAV for every file.
    byte[] soundData=loadToByteArray(filename);
    Sound result = null;
    try
    {
      result = new Sound(soundData,Sound.FORMAT_WAV);
    }
    catch(Exception e)
    {
    }
    return result;
  }

}
