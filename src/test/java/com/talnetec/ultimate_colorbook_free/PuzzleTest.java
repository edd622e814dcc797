/*
 * Tests the slide puzzle opened from the drawing page's Games button. Its board is read back by
 * cutting the surface bitmap into grid cells and comparing each cell with the cells of the solved
 * screen. Starting, shuffling, tapping tiles, levels, loading pictures, the options menu, volume
 * keys and back are each checked. solvableBoards lists every 2 by 3 arrangement reachable from the
 * solved board for the shuffle check, and sounds are inspected through the static sounds field of
 * game_puzzle.
 */
package com.talnetec.ultimate_colorbook_free;

import static com.talnetec.ultimate_colorbook_free.ColorbookTest.px;
import static com.talnetec.ultimate_colorbook_free.ColorbookTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
  /** The puzzle, opened from the drawing page's Games button. */
  static game_puzzle puzzle(Colorbook page) {
    Device.click(page, R.id.Games);
    return Device.open(page);
  }

  static String text(Activity puzzle, int id) {
    return ((TextView) puzzle.findViewById(id)).getText().toString();
  }

  static SoundPool sounds() throws Exception {
    // The field is static, so get(null) reads it without an instance, and setAccessible permits
    // reading it whatever its access.
    java.lang.reflect.Field f = game_puzzle.class.getDeclaredField("sounds");
    f.setAccessible(true);
    return (SoundPool) f.get(null);
  }

  /** The screen cut into the grid's cells, row by row, as the puzzle cuts its pieces. */
  static Bitmap[] cells(Bitmap screen, int cols, int rows) {
    // Cell sizes stay float and each origin is truncated, so the cells still tile the screen: a
    // width of 481 with 2 columns gives origins 0 and 240, each 240 wide.
    float w = (float) screen.getWidth() / cols, h = (float) screen.getHeight() / rows;
    Bitmap[] cells = new Bitmap[cols * rows];
    for (int i = 0; i < cells.length; i++) {
      cells[i] = Bitmap.createBitmap(screen, (int) (i % cols * w), (int) (i / cols * h), (int) w, (int) h);
    }
    return cells;
  }

  /** Taps the centre of a cell of a grid with the given columns and rows. */
  static void tapCell(Activity puzzle, int cell, int cols, int rows) {
    Bitmap s = Device.screen(puzzle);
    // The tap lands at the cell's centre: for cell 3 of a 2 by 3 grid on a 480 by 720 surface,
    // column 1 and row 1 give (360, 360).
    ColorbookTest.dot(puzzle, (int) ((cell % cols + 0.5f) * s.getWidth() / cols), (int) ((cell / cols + 0.5f) * s.getHeight() / rows));
  }

  /** Loads the portrait template (a ring on white) through the page's or the puzzle's File button. */
  static void template(Activity puzzle) {
    Activity picker = FileTest.fileMenu(puzzle, R.id.Template);
    ((GridView) picker.findViewById(R.id.root)).performItemClick(null, 6, 0);
    Device.back(picker);
  }

  @Test
  public void startShowsTheDrawingCutByTheGrid() throws Exception {
    Colorbook page = ColorbookTest.page();
    stroke(page, 20, 50, 120, 50);
    game_puzzle puzzle = puzzle(page);
    Bitmap screen = Device.screen(puzzle);
    int w = screen.getWidth(), h = screen.getHeight();
    assertEquals(Color.GREEN, screen.getPixel(70, 50));
    // Red grid lines are expected along the top and left, a black blank in the bottom-right cell
    // and white in the bottom-left one.
    assertEquals(Color.RED, screen.getPixel(2, 0));
    assertEquals(Color.RED, screen.getPixel(w / 2, 2));
    assertEquals(Color.RED, screen.getPixel(2, h / 3));
    assertEquals(Color.BLACK, screen.getPixel(w * 3 / 4, h * 5 / 6));
    assertEquals(Color.WHITE, screen.getPixel(w / 4, h * 5 / 6));
    assertEquals(" LEVEL 1  COMPLETION 100%", text(puzzle, R.id.LevelCompletion));
    // The sound pool must exist once the puzzle has started.
    assertNotNull(sounds());
  }

  /** Every board of the 2x3 grid that slides of the blank (piece 5) reach from the solved one. */
  static Set<String> solvableBoards() {
    // Breadth-first search over boards mapped cell to piece; seen stores each board's string, so a
    // board reached twice is only expanded once.
    Set<String> seen = new HashSet<>();
    ArrayDeque<int[]> todo = new ArrayDeque<>();
    todo.add(new int[] {0, 1, 2, 3, 4, 5});
    while (!todo.isEmpty()) {
      int[] board = todo.poll();
      if (!seen.add(Arrays.toString(board))) continue;
      int blank = 0;
      while (board[blank] != 5) blank++;
      // With 2 columns, blank - 2 is the cell above, blank + 2 the cell below, and blank ^ 1 the
      // other cell of the same row (0 and 1, 2 and 3, 4 and 5).
      for (int cell : new int[] {blank - 2, blank + 2, blank ^ 1}) {
        // Moves above the top row or below the bottom row are dropped; ^ 1 always stays within 0
        // to 5.
        if (cell < 0 || cell > 5) continue;
        int[] next = board.clone();
        next[blank] = next[cell];
        next[cell] = 5;
        todo.add(next);
      }
    }
    return seen;
  }

  @Test
  public void shuffleShowsASolvablePermutationAndItsCompletion() {
    game_puzzle puzzle = puzzle(ColorbookTest.page());
    template(puzzle);
    // The solved template's cells; each shown cell is matched against these to find which piece
    // sits there.
    Bitmap[] solved = cells(Device.screen(puzzle), 2, 3);
    Set<String> solvable = solvableBoards();
    for (int shuffle = 0; shuffle < 20; shuffle++) {
      Device.click(puzzle, R.id.Randomize);
      Bitmap[] shown = cells(Device.screen(puzzle), 2, 3);
      Set<Integer> pieces = new HashSet<>();
      int[] board = new int[6];
      int inPlace = 0;
      for (int cell = 0; cell < shown.length; cell++) {
        for (int piece = 0; piece < solved.length; piece++) {
          if (shown[cell].sameAs(solved[piece])) {
            pieces.add(piece);
            board[cell] = piece;
            if (piece == cell) inPlace++;
          }
        }
      }
      // All six pieces must appear, so the shuffle is a permutation and drops no piece.
      assertEquals(6, pieces.size());
      assertTrue(Arrays.toString(board), solvable.contains(Arrays.toString(board)));
      // Completion is the share of pieces in place, rounded: 4 of 6 gives 100 / 6 * 4 + .55 =
      // 67.2, so 67%, and the score is three times the missing percent.
      int completion = (int) (100.0f / 6 * inPlace + .55);
      assertEquals(" LEVEL 1  COMPLETION " + completion + "%", text(puzzle, R.id.LevelCompletion));
      // Time and moves are zero right after a shuffle.
      assertEquals(" TIME 0:00  MOVES 0  SCORE " + (100 - completion) * 3, text(puzzle, R.id.TimeMovesScore));
    }
  }

  @Test
  public void tapsMoveOnlyTilesBesideTheBlank() throws Exception {
    Colorbook page = ColorbookTest.page();
    stroke(page, 20, 50, 120, 50);
    game_puzzle puzzle = puzzle(page);
    Bitmap[] before = cells(Device.screen(puzzle), 2, 3);
    // Cell 0 is not beside the blank in cell 5, so the tap must leave the board unchanged, play
    // the incorrect sound and count no move.
    tapCell(puzzle, 0, 2, 3);
    assertTrue(cells(Device.screen(puzzle), 2, 3)[0].sameAs(before[0]));
    assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.incorrect_tile));
    assertTrue(text(puzzle, R.id.TimeMovesScore).contains("MOVES 0"));

    // Cell 3 sits above the blank, so it swaps with cell 5; 4 of 6 pieces are then in place,
    // giving 67%.
    tapCell(puzzle, 3, 2, 3);
    Bitmap[] after = cells(Device.screen(puzzle), 2, 3);
    assertTrue(after[3].sameAs(before[5]));
    assertTrue(after[5].sameAs(before[3]));
    assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.move_tile));
    assertEquals(" LEVEL 1  COMPLETION 67%", text(puzzle, R.id.LevelCompletion));
    assertTrue(text(puzzle, R.id.TimeMovesScore).contains("MOVES 1"));
    assertFalse(shadowOf(sounds()).wasResourcePlayed(R.raw.complete));

    // Cell 5 is now beside the blank at 3, so tapping it moves the piece back, completes the
    // puzzle and plays the complete sound.
    tapCell(puzzle, 5, 2, 3);
    assertTrue(cells(Device.screen(puzzle), 2, 3)[5].sameAs(before[5]));
    assertEquals(" LEVEL 1  COMPLETION 100%", text(puzzle, R.id.LevelCompletion));
    assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.complete));
  }

  @Test
  public void levelButtonCyclesAndRegridsTheSamePicture() {
    Colorbook page = ColorbookTest.page();
    stroke(page, 20, 50, 120, 50);
    game_puzzle puzzle = puzzle(page);
    int w = Device.screen(puzzle).getWidth(), h = Device.screen(puzzle).getHeight();
    // Level goes from 1 to 2, 3 and back to 1, with grids of 3 by 4, 4 by 6 and 2 by 3.
    int[] levels = {2, 3, 1};
    int[][] blankCorner = {{3, 4}, {4, 6}, {2, 3}};
    for (int i = 0; i < levels.length; i++) {
      Device.click(puzzle, R.id.Level);
      assertEquals(" LEVEL " + levels[i] + "  COMPLETION 100%", text(puzzle, R.id.LevelCompletion));
      Bitmap screen = Device.screen(puzzle);
      int cols = blankCorner[i][0], rows = blankCorner[i][1];
      // The top-left corner of the bottom-right cell: 3 px inside it is the black blank, and 3 px
      // left or up belongs to a neighbouring cell.
      int x = w * (cols - 1) / cols, y = h * (rows - 1) / rows;
      assertEquals(Color.BLACK, screen.getPixel(x + 3, y + 3));
      assertNotEquals(Color.BLACK, screen.getPixel(x - 3, y + 3));
      assertNotEquals(Color.BLACK, screen.getPixel(x + 3, y - 3));
      // Every level regrids the same drawing, so (60, 50) on the stroke stays green.
      assertEquals(Color.GREEN, screen.getPixel(60, 50));
    }
  }

  @Test
  public void fileButtonLoadsAPictureOrATemplateTurningTheDevice() throws Exception {
    game_puzzle puzzle = puzzle(ColorbookTest.page());
    ColorbookTest.pick(puzzle, R.id.FileMenu, R.id.LoadRow);
    Device.gallery(puzzle, FileTest.picture(600, 400, Color.BLUE));
    // The 600 by 400 picture makes the puzzle ask for landscape; after the turn the test expects a
    // blank at (5w/6, 3h/4) but not at (w/2, 3h/4).
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, puzzle.getRequestedOrientation());
    Device.turn(puzzle, "+land");
    Bitmap screen = Device.screen(puzzle);
    int w = screen.getWidth(), h = screen.getHeight();
    assertTrue(w > h);
    assertEquals(Color.BLUE, screen.getPixel(w / 2 - 10, h / 4));
    assertEquals(Color.BLACK, screen.getPixel(w * 5 / 6, h * 3 / 4));
    assertNotEquals(Color.BLACK, screen.getPixel(w / 2, h * 3 / 4));

    template(puzzle);
    // The template asks for portrait again and broadcasts a media scan; after the turn and the
    // hide-and-show, the ring shows and the puzzle is solved.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, puzzle.getRequestedOrientation());
    Device.turn(puzzle, "+port");
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileTest.lastBroadcast());
    Device.away(puzzle);
    screen = Device.screen(puzzle);
    w = screen.getWidth();
    h = screen.getHeight();
    assertTrue(w < h);
    assertEquals(Color.WHITE, screen.getPixel(w / 4, h / 2 - 20));
    assertNotEquals(Color.WHITE, screen.getPixel(w / 2 - 5, h / 2 + (int) (0.215 * h)));
    assertEquals(" LEVEL 1  COMPLETION 100%", text(puzzle, R.id.LevelCompletion));
  }

  @Test
  public void optionsMenuVolumeKeysAndBack() throws Exception {
    Colorbook page = ColorbookTest.page();
    stroke(page, 20, 50, 120, 50);
    shadowOf(page).clickMenuItem(R.id.AdFree);
    // The page's store link is kept so that the puzzle's AdFree item can be checked to start the
    // same link.
    String store = Device.started(page).getDataString();
    game_puzzle puzzle = puzzle(page);
    int[] items = {R.id.menu_how_to_guides, R.id.menu_about, R.id.menu_other_apps};
    // The puzzle's guide item opens the puzzle guide, not the main guide menu.
    Class<?>[] screens = {guide_puzzle_menu.class, about.class, other_apps.class};
    for (int i = 0; i < items.length; i++) {
      shadowOf(puzzle).clickMenuItem(items[i]);
      AboutTest.opens(puzzle, screens[i], android.R.id.content);
    }
    // After the three screens close, the drawing is still on the puzzle.
    assertEquals(Color.GREEN, Device.screen(puzzle).getPixel(70, 50));
    shadowOf(puzzle).clickMenuItem(R.id.AdFree);
    assertEquals(store, Device.started(puzzle).getDataString());

    AudioManager audio = (AudioManager) puzzle.getSystemService(Context.AUDIO_SERVICE);
    // Each volume key moves STREAM_MUSIC by one step: from 5 down to 4 and back up.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    Device.press(puzzle, KeyEvent.KEYCODE_VOLUME_DOWN);
    assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    Device.press(puzzle, KeyEvent.KEYCODE_VOLUME_UP);
    assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    Device.press(puzzle, KeyEvent.KEYCODE_BACK);
    // Back finishes the puzzle with no prompt; after Device.back the page still shows its stroke.
    assertTrue(puzzle.isFinishing());
    Device.back(puzzle);
    assertEquals(Color.GREEN, px(page, 70, 50));
  }

  /** Each toolbar button lies in the window's width with its whole word; the surface starts 60 px down. */
  static void assertToolbarFits(Activity a, int... buttons) {
    int[] at = new int[2];
    for (int id : buttons) {
      ViewGroup column = (ViewGroup) a.findViewById(id).getParent();
      column.getLocationInWindow(at);
      // Each button's column must lie within the decor view's width.
      assertTrue(at[0] >= 0 && at[0] + column.getWidth() <= a.getWindow().getDecorView().getWidth());
      TextView word = (TextView) column.getChildAt(1);
      // The column's second child is the label, and its measured text must fit its width so the
      // word is not cut off.
      assertTrue(word.getPaint().measureText(word.getText().toString()) <= word.getWidth());
    }
    a.findViewById(R.id.Paper).getLocationInWindow(at);
    // In both orientations, Paper must start 60 px down the window.
    assertEquals(60, at[1]);
  }

  @Test
  public void toolbarsFitAboveTheSurfaceAndMenuKeyOpensTheOptions() {
    Colorbook page = ColorbookTest.page();
    int[] pageTools = {R.id.FileMenu, R.id.Undo, R.id.BrushShape, R.id.BrushSize, R.id.BrushColor, R.id.BrushStyle, R.id.Games};
    for (String orientation : new String[] {"+port", "+land"}) {
      // Each pass turns the page first; the puzzle it then opens is created under the same
      // qualifiers.
      Device.turn(page, orientation);
      assertToolbarFits(page, pageTools);
      Device.menu(page, R.id.menu_about);
      AboutTest.opens(page, about.class, R.id.adView);
      // Two Menu presses open and close the panel before Device.menu opens it again.
      Device.press(page, KeyEvent.KEYCODE_MENU);
      Device.press(page, KeyEvent.KEYCODE_MENU);
      Device.menu(page, R.id.menu_other_apps);
      AboutTest.opens(page, other_apps.class, R.id.TunnelRun);
      game_puzzle puzzle = puzzle(page);
      assertToolbarFits(puzzle, R.id.FileMenu, R.id.Level, R.id.Randomize);
      // About is chosen twice, so the options menu must still work after the screen it opened
      // returns.
      for (int time = 0; time < 2; time++) {
        Device.menu(puzzle, R.id.menu_about);
        AboutTest.opens(puzzle, about.class, R.id.adView);
      }
      Device.press(puzzle, KeyEvent.KEYCODE_BACK);
      Device.back(puzzle);
    }
  }
}
