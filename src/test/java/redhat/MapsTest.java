/*
 * Reads the twelve level files /map/l0.dat to l11.dat as ASCII text and checks their layout and
 * the count of each cell code. It also checks that no two levels are the same.
 */
package redhat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MapsTest
{
  //十二关: 8 lines of 8 codes, one red hood, one wolf, one phone, a mark for every piece
  @Test
  public void maps() throws Exception
  {
    Set<String> maps = new HashSet<String>();
    for(int level = 0;level < 12;level ++)
    {
      InputStream in = redhatCanvas.class.getResourceAsStream("/map/l" + level + ".dat");
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for(int b;(b = in.read()) != -1;){out.write(b);}
      String map = out.toString("US-ASCII");
      // The trailing newline is required on the last row too, so every file is exactly 72 bytes,
      // which Phone.assertAtStart relies on.
      assertTrue("l" + level,map.matches("([0-9a-d]{8}\n){8}"));
      int[] n = new int[14];
      // Newlines are dropped first, so each of the 64 cells counts once under its hex value; 'c',
      // for example, adds to n[12].
      for(char c : map.replace("\n","").toCharArray()){n[Character.digit(c,16)] ++;}
      assertEquals("red hood in l" + level,1,n[13]);
      assertEquals("wolf in l" + level,1,n[12]);
      assertEquals("phone in l" + level,1,n[6]);
      int pieces = n[4] + n[5] + n[6] + n[7] + n[8] + n[9] + n[10] + n[11];
      assertEquals("marks in l" + level,pieces,n[3]);
      maps.add(map);
    }
    // The set keeps one copy of equal texts, so two identical levels leave fewer than 12.
    assertEquals(12,maps.size());
  }
}
