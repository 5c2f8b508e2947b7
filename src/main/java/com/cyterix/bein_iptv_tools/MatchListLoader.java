/*
 * Runs off the UI thread to rebuild a fragment's match list from a fetched page. It resets the
 * fragment's parse state and feeds the page at the footHst address plus a suffix, line by line,
 * into parseHtml. It then reads back the fragment's output text and splits it into blocks marked
 * by "*botola*". After the first block, each one adds a separator and group header row when its
 * channel group changes, then one league row with an icon chosen by caption keywords.
 * UpdateListTask, posted to the UI thread, shows the result.
 */
package com.cyterix.bein_iptv_tools;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Loads the match list into the host fragment, then posts UpdateListTask to rebuild the list. A
 * failed fetch posts it too, so the cleared list shows empty; any other failure before parsing ends
 * the run without posting UpdateListTask.
 */
final class MatchListLoader implements Runnable {
   /**
    * Holds the list and parse state that this loader resets and fills; its activity is looked up
    * at the start and again before the final post.
    */
   final LiveSportFragment listHost;
   /**
    * Appended to the footHst value to form the request URL: a footHst of "H" and a suffix of "/s"
    * give "H/s".
    */
   final String urlSuffix;

   MatchListLoader(LiveSportFragment listHost, String urlSuffix) {
      this.listHost = listHost;
      this.urlSuffix = urlSuffix;
   }

   @Override
   public final void run() {
      List<String> blocks;
      int lastIndex;
      try {
         Activity activity = this.listHost.getActivity();
         // With no activity, this exception lands in the catch below, which also finds no
         // activity, so nothing is shown or posted.
         if (activity == null) {
            throw new NullPointerException();
         }

         activity.runOnUiThread(new ShowProgressTask(this));
         // Clearing the matches and parse fields before fetching keeps rows and text from an
         // earlier run out of this one.
         this.listHost.getMatches().clear();
         this.listHost.setOutput("");
         this.listHost.setSection(0);
         this.listHost.setLeagueName(null);
         this.listHost.setTeamName(null);
         this.listHost.setLastGroup(null);
         StringBuilder builder = new StringBuilder();
         HashMap<String, String> config = this.listHost.getLeagueUrls();
         // Any exception in this block, a missing config or a failed fetch alike, is caught below
         // and posts UpdateListTask when an activity is attached.
         if (config == null) {
            throw new NullPointerException();
         }

         // A missing footHst key becomes the text "null" at the start of the URL.
         URLConnection connection = new URL(builder.append(String.valueOf(config.get("footHst"))).append(this.urlSuffix).toString()).openConnection();
         // Only connecting is limited, to 2000 milliseconds; no read timeout is set here.
         connection.setConnectTimeout(2000);
         connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; rv:54.0) Gecko/20100101 Firefox/54.0");
         InputStream inputStream = connection.getInputStream();
         // No charset is given, so the page is decoded with the platform default.
         InputStreamReader streamReader = new InputStreamReader(inputStream);
         BufferedReader reader = new BufferedReader(streamReader);

         String line;
         // Every line read, including the final null, is handed to parseHtml.
         do {
            line = reader.readLine();
            this.listHost.parseHtml(line);
         } while (line != null);

         reader.close();
         // Text before the first marker is block 0 and is never used. "A*botola*B*botola*C" gives
         // three blocks and a lastIndex of 2, so only B and C are parsed. With no marker,
         // lastIndex is 0 and the loop is skipped, so only the cleared list is shown.
         blocks = StringsKt.split(this.listHost.getOutput(), new String[]{"*botola*"}, false, 0);
         lastIndex = blocks.size() - 1;
      } catch (Exception e) {
         e.printStackTrace();
         Activity activity = this.listHost.getActivity();
         if (activity != null) {
            activity.runOnUiThread(new UpdateListTask(this));
         }
         return;
      }

      if (1 <= lastIndex) {
         int index = 1;

         // The index runs from 1 to lastIndex inclusive. An exception while splitting parts or
         // adding the league row returns and ends the run without posting UpdateListTask; one in
         // the group step is absorbed.
         while (true) {
            List<String> parts;
            try {
               // Part 0 is the caption tested for league names and part 2 holds the lines read for
               // the group; any parts past the third are ignored.
               parts = StringsKt.split(blocks.get(index), new String[]{"***"}, false, 0);
               // A heading with no caption has no schedule part: it gets an empty one (a row with
               // no channels) instead of ending the run with the list never shown.
               if (parts.size() < 3) {
                  parts = new ArrayList<>(parts);
                  // Padding adds empty strings, so the two parts "A" and "B" become "A", "B", "".
                  while (parts.size() < 3) {
                     parts.add("");
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }

            // only the first line of the block without "###" is used
            try {
               String entry = null;
               Iterator<String> lines = StringsKt.split(parts.get(2), new String[]{"\n"}, false, 0).iterator();
               while (lines.hasNext()) {
                  String candidate = lines.next();
                  if (!StringsKt.contains(candidate, "###", false)) {
                     entry = candidate;
                     break;
                  }
               }

               // If every line of part 2 contains "###", entry stays null, no group rows are added
               // and lastGroup keeps its value.
               if (entry != null) {
                  String lastGroup = this.listHost.getLastGroup();
                  // For the first group of a run the header is added here. The check below then
                  // still sees a null lastGroup, since lastGroup is set only at the end of this
                  // step, so the header is not added twice.
                  if (lastGroup == null) {
                     // The separator row has four nulls and an empty last argument; header rows
                     // pass the group text there and league rows pass null.
                     this.listHost.getMatches().add(new LeagueItem(null, null, null, null, ""));
                     ArrayList<LeagueItem> items = this.listHost.getMatches();
                     Integer icon = R.drawable.rsz_championslg;
                     // The group is the text after the first " -> " up to the next space: "20:00
                     // -> ch 3 HD" gives "ch". A line with no " -> " makes get(1) throw, and the
                     // catch below absorbs it.
                     String group = StringsKt.split(StringsKt.split(entry, new String[]{" -> "}, false, 0).get(1), new String[]{" "}, false, 0).get(0);
                     items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), group));
                  }

                  // A header is added only when the group differs from the previous block's, so
                  // groups "a", "a", "b" get headers before the first and third blocks only.
                  if (!Intrinsics.areEqual((Object) this.listHost.getLastGroup(),
                        (Object) StringsKt.split(StringsKt.split(entry, new String[]{" -> "}, false, 0).get(1), new String[]{" "}, false, 0).get(0))
                        && this.listHost.getLastGroup() != null) {
                     this.listHost.getMatches().add(new LeagueItem(null, null, null, null, ""));
                     ArrayList<LeagueItem> items = this.listHost.getMatches();
                     Integer icon = R.drawable.rsz_championslg;
                     String group = StringsKt.split(StringsKt.split(entry, new String[]{" -> "}, false, 0).get(1), new String[]{" "}, false, 0).get(0);
                     items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), group));
                  }

                  this.listHost.setLastGroup(StringsKt.split(StringsKt.split(entry, new String[]{" -> "}, false, 0).get(1), new String[]{" "}, false, 0).get(0));
               }
            } catch (Exception e) {
               // a block that cannot be parsed gets no group entry
            }

            try {
               // Full league names are tested before the country words they contain, so "Italian
               // Serie A" gets rsz_serie_a while other captions with "Italia" get italy. The tests
               // are case-sensitive and the first match wins.
               if (StringsKt.contains(parts.get(0), "UEFA Champions League", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.rsz_championslg;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Europa League", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.euroleage;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Italian Serie A", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.rsz_serie_a;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Italia", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.italy;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Bundesliga", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.rsz_bundeslig;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "German", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.germany;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "English Premier League", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.rsz_premier_league;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "English", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.england;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "French Ligue 1", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.rsz_ligue_1;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "French", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.france;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Spanish La Liga", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.rsz_la_liga;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Spanish", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.spain;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Portuguese A Liga", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.rsz_por_liga;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Portug", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.portugal;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Turkish Super Lig", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.rsz_turk;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Turk", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.turkey;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Dutch Eredivisie", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.rsz_erdivition;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else if (StringsKt.contains(parts.get(0), "Dutch", false)) {
                  ArrayList<LeagueItem> items = this.listHost.getMatches();
                  Integer icon = R.drawable.holland;
                  items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
               } else {
                  // entries for Israel and India are left out
                  if (!StringsKt.contains(parts.get(0), "Israel", false) && !StringsKt.contains(parts.get(0), "India", false)) {
                     ArrayList<LeagueItem> items = this.listHost.getMatches();
                     // A caption that matches no keyword, Israel and India aside, gets the generic
                     // ball icon.
                     Integer icon = R.drawable.rsz_ball_512;
                     items.add(new LeagueItem(icon, parts.get(2), parts.get(0), parts.get(1), null));
                  }
               }

               // The exit test comes after the row is added, so the block at lastIndex is
               // processed too.
               if (index == lastIndex) {
                  break;
               }

               ++index;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }
      }

      try {
         Activity activity = this.listHost.getActivity();
         // If the fragment has lost its activity by now, the exception is only printed and the
         // list is not refreshed.
         if (activity == null) {
            throw new NullPointerException();
         }

         activity.runOnUiThread(new UpdateListTask(this));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
