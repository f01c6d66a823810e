/*
 * Global stopwatch kept in static fields. start sets the start time, stop returns the milliseconds
 * elapsed since start, and mean prints both the total time and the time since the previous mean or
 * start.
 */
import java.util.Date;

public class Timer
{
  private static long starttime, letzt;
  private static Date now;

  public static void start()
   {
      now = new Date();
      starttime = now.getTime();

      letzt = starttime;
   }

   public static long stop()
   {
      now = new Date();
      return (now.getTime() - starttime);
   }

   public static void mean()
   {
      now = new Date();
      long jetzt = now.getTime();
      long seitanfang = (jetzt - starttime);
      long seitletzt  = (jetzt - letzt);

      System.out.println(
         "*** msec: " + Long.toString(seitanfang) + " / " + Long.toString(seitletzt) );

      // Moves the lap mark so the next mean measures from here.
      letzt = jetzt;
   }

}
