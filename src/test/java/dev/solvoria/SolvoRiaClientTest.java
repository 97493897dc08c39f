package dev.solvoria;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the mod as the game does: the launcher's own setup, then typed commands, with the chat read back. */
class SolvoRiaClientTest {
    /**
     * JUnit injects a new directory for each test method, so no saved notes leak from one test
     * into another.
     */
    @TempDir Path dir;
    private CommandDispatcher<FabricClientCommandSource> game;
    /**
     * The client is a single shared instance across all tests; start resets its chat, server,
     * world and player each time.
     */
    private final Minecraft mc = Minecraft.getInstance();

    private void start(String... options) throws Exception { game = Main.start(Stream.concat(Stream.of("--gameDir", dir.toString()), Stream.of(options)).toArray(String[]::new)); }
    /** Runs one typed line and returns the chat messages it produced, one a line. */
    private String run(String line) throws Exception { mc.chat.clear(); game.execute(line.substring(1), Main.SOURCE); return mc.chat.stream().map(Object::toString).collect(Collectors.joining("\n")); }
    /**
     * Fails with NoSuchElementException when no .json file has been written yet.
     */
    private Path dataFile() throws Exception { try (var files = Files.list(dir.resolve("config/solvoria/data"))) { return files.filter(f -> f.toString().endsWith(".json")).findFirst().orElseThrow(); } }

    @Test void startRegistersNotesThroughTheModDescriptor() throws Exception {
        start("--server", "play.example.net");
        assertTrue(run("/notes help").contains("World Notes Help"));
    }

    @Test void listsInPagesOfFive() throws Exception {
        start("--server", "play.example.net");
        assertTrue(run("/notes list").contains("You have not created any notes for this world yet."));
        // Adds eleven notes, numbered by text 1 to 11 in creation order.
        for (int i = 1; i <= 11; i++) run("/notes add note " + i);
        // Newest is listed first, so note 11 gets [1], followed by its Edit, Delete and Copy click
        // parts.
        assertTrue(run("/notes").contains("[1] note 11\n[Edit]{suggest: /notes edit 1 note 11}\n[Delete]{run: /notes delete 1}\n[Copy]{run: /notes copy 1}"));
        // Eleven notes at five per page make ceil(11/5) = 3 pages; next moves from page 1 to page
        // 2.
        assertTrue(run("/notes next").contains("Page 2 of 3\n[Previous Page]{run: /notes page 1}\n[Next Page]{run: /notes page 3}"));
        // Page 3 holds only the eleventh entry, the oldest note.
        assertTrue(run("/notes page 3").contains("[11] note 1\n"));
        assertTrue(run("/notes page 4").contains("Page 4 does not exist. Available pages: 1–3."));
        // Landing on page 2 shows the rejected page 4 left the current page at 3.
        assertTrue(run("/notes previous").contains("Page 2 of 3"));
    }

    @Test void addStripsQuotesAndRefusesEmptyOrLongNotes() throws Exception {
        start("--server", "play.example.net");
        // The surrounding quotes are dropped from the stored text.
        assertEquals("[World Notes] Note created successfully.", run("/notes add \"fix the roof\""));
        assertTrue(run("/notes").contains("[1] fix the roof\n"));
        assertEquals("[World Notes] A note cannot be empty.", run("/notes add \"\""));
        // 1001 characters is one over the limit.
        assertEquals("[World Notes] This note is too long. Maximum length: 1,000 characters.", run("/notes add " + "x".repeat(1001)));
        // Neither rejected note was stored.
        assertFalse(run("/notes").contains("[2]"));
    }

    @Test void locationNotesKeepBlockCoordinatesAndNeedAPlayer() throws Exception {
        // Position 10.5, 64, -3.2 in a singleplayer world.
        start("--world", "Test", "--pos", "10.5", "64", "-3.2");
        assertEquals("[World Notes] Location note created.", run("/notes addpos base"));
        // Saves the position with no text; being newest it becomes note 1 and pushes "base" to 2.
        run("/notes pos");
        // Coordinates are floored: 10.5 gives 10 and -3.2 gives -4, not the -3 that truncation
        // would give.
        assertTrue(run("/notes view 1").contains("Saved Location\nX: 10, Y: 64, Z: -4\nDimension: Overworld"));
        assertTrue(run("/notes view 2").contains("base\nX: 10, Y: 64, Z: -4"));
        // With no server and no world there is no player.
        start();
        // The command returns 0 instead of throwing when there is no player to take a position
        // from.
        assertEquals(0, game.execute("notes pos", Main.SOURCE));
        // The failed command created no second data file.
        try (var files = Files.list(dir.resolve("config/solvoria/data"))) { assertEquals(1, files.filter(f -> f.toString().endsWith(".json")).count()); }
    }

    @Test void categoriesMatchAnyCaseAndListOnlyVisibleNotes() throws Exception {
        start("--server", "play.example.net");
        run("/notes addcategory build roof");
        run("/notes addcategory Build walls");
        run("/notes add other");
        // "BUILD" matches both "build" and "Build"; numbers come from the whole list, so "other"
        // keeps [1] while walls is [2] and roof [3].
        assertTrue(run("/notes category BUILD").contains("[2] walls\n[Edit]{suggest: /notes edit 2 walls}\n[Delete]{run: /notes delete 2}\n[Copy]{run: /notes copy 2}\n[3] roof"));
        // Both spellings are counted under one category.
        assertTrue(run("/notes categories").contains("build — 2 notes"));
        run("/notes complete 2");
        run("/notes hidecompleted");
        String listed = run("/notes category build");
        // With walls completed and hidden, roof moves up to [2], so numbering counts only visible
        // notes.
        assertTrue(listed.contains("[2] roof") && !listed.contains("walls"), listed);
        // The category count still includes the hidden completed note.
        assertTrue(run("/notes categories").contains("build — 2 notes"));
        assertTrue(run("/notes category none").contains("No notes in this category."));
    }

    @Test void viewShowsTextPlaceAndTimes() throws Exception {
        start("--world", "Test", "--pos", "1", "2", "3", "--dimension", "mymod:deep_caves");
        run("/notes addpos cave entrance");
        String view = run("/notes view 1");
        // The id mymod:deep_caves is shown as "Deep Caves".
        assertTrue(view.startsWith("────── Note 1 ──────\ncave entrance\nX: 1, Y: 2, Z: 3\nDimension: Deep Caves\nCreated: "), view);
        // A note that was never edited has no Updated line.
        assertFalse(view.contains("Updated: "));
        assertEquals("[World Notes] Note 2 could not be found. Use /notes to view your available notes.", run("/notes view 2"));
        // 0 is refused by the argument's minimum of 1 before the command runs, so it surfaces as a
        // syntax exception rather than a chat message.
        var e = assertThrows(CommandSyntaxException.class, () -> run("/notes view 0"));
        assertEquals("Integer must not be less than 1, found 0", e.getMessage());
    }

    @Test void copyPutsTextCoordinatesOrTeleportOnTheClipboard() throws Exception {
        start("--world", "Test", "--pos", "10.5", "64", "-3.2");
        run("/notes addpos base");
        assertEquals("[World Notes] Note copied to clipboard.", run("/notes copy 1"));
        assertEquals("base — X: 10, Y: 64, Z: -4 — Overworld", mc.keyboardHandler.clipboard);
        run("/notes copypos 1");
        assertEquals("10 64 -4", mc.keyboardHandler.clipboard);
        run("/notes copytp 1");
        assertEquals("/tp @s 10 64 -4", mc.keyboardHandler.clipboard);
        run("/notes add plain");
        run("/notes copy 1");
        assertEquals("plain", mc.keyboardHandler.clipboard);
        // Both coordinate copy modes refuse a note without a position.
        for (String mode : List.of("copypos", "copytp")) assertEquals("[World Notes] This note does not contain coordinates.", run("/notes " + mode + " 1"));
        // A refused copy leaves the clipboard as it was.
        assertEquals("plain", mc.keyboardHandler.clipboard);
    }

    @Test void pinnedFirstThenOpenThenNewest() throws Exception {
        start("--server", "play.example.net");
        for (String t : List.of("a", "b", "c")) run("/notes add " + t);
        // Newest-first numbering makes "a" number 3 here; once pinned, the order becomes a, c, b.
        assertEquals("[World Notes] Note updated.", run("/notes pin 3"));
        // Number 2 is now "c".
        run("/notes complete 2");
        String list = run("/notes");
        // Expected order: pinned "a", then open "b", then completed "c" last.
        assertTrue(list.contains("📌 [1] a") && list.indexOf("[2] b") > 0 && list.contains("✓ [3] c"), list);
        assertEquals("[World Notes] Completed notes are now hidden.", run("/notes hidecompleted"));
        assertFalse(run("/notes").contains("] c"));
        run("/notes showcompleted");
        // After showcompleted the order is a, b, c again, so this unpins "a" and the next line
        // reopens "c".
        run("/notes unpin 1");
        run("/notes uncomplete 3");
        list = run("/notes");
        // With no pins or completions left, plain newest-first order returns: c, b, a.
        assertTrue(list.indexOf("[1] c") < list.indexOf("[2] b") && list.indexOf("[2] b") < list.indexOf("[3] a"), list);
    }

    @Test void editReplacesTextAndSetsUpdated() throws Exception {
        start("--server", "play.example.net");
        run("/notes add old");
        assertEquals("[World Notes] Note 1 was updated.", run("/notes edit 1 \"new text\""));
        // (?s) lets .* span newlines; an Updated line appears after the first edit.
        assertTrue(run("/notes view 1").matches("(?s).*\nnew text\n.*Updated: .*"));
        // The integer takes "1" and one space separates it, leaving a single space as the text;
        // whitespace-only text counts as empty.
        assertEquals("[World Notes] A note cannot be empty.", run("/notes edit 1  "));
        assertTrue(run("/notes").contains("[1] new text"));
    }

    @Test void deleteAsksFirstThenDeletes() throws Exception {
        start("--server", "play.example.net");
        run("/notes add keep");
        run("/notes add drop");
        assertTrue(run("/notes delete 1").contains("Delete this note? “drop”\n[Confirm Delete]{run: /notes delete 1 confirm}"));
        // Asking alone removes nothing.
        assertTrue(run("/notes").contains("[2] keep"));
        assertEquals("[World Notes] Note deleted.", run("/notes delete 1 confirm"));
        // "keep" is renumbered to [1] once "drop" is gone.
        assertTrue(run("/notes").contains("[1] keep"));
        run("/notes add more");
        assertTrue(run("/notes delete all").contains("This will permanently delete all 2 notes saved here.\n[Confirm Delete All]{run: /notes delete all confirm}"));
        assertEquals("[World Notes] All notes deleted.", run("/notes delete all confirm"));
        assertTrue(run("/notes").contains("You have not created any notes"));
    }

    @Test void searchIgnoresCaseAndKeepsListNumbers() throws Exception {
        start("--server", "play.example.net");
        for (String t : List.of("Buy wood", "fix roof", "buy stone")) run("/notes add " + t);
        String found = run("/notes search BUY");
        // "buy stone" is newest and so [1]; "Buy wood" keeps its full-list number [3] among the
        // search results.
        assertTrue(found.startsWith("────── Search Results: “BUY” ──────\n[1] buy stone") && found.contains("[3] Buy wood") && !found.contains("roof"), found);
        // The number shown in the search results works directly with view.
        assertTrue(run("/notes view 3").contains("Buy wood"));
        assertTrue(run("/notes search nails").startsWith("No matching notes found."));
    }

    @Test void notesAreKeptPerServerAndWorld() throws Exception {
        // Mixed case plus the default port 25565.
        start("--server", "Play.Example.net:25565");
        run("/notes add on the server");
        start("--server", "play.example.net");
        // The test expects a lower-case address with no port to reach the same saved notes.
        assertTrue(run("/notes").contains("[1] on the server"));
        // A singleplayer world keeps notes apart from the server's.
        start("--world", "Test");
        assertTrue(run("/notes").contains("You have not created any notes"));
        run("/notes add first");
        run("/notes add second");
        Path file = dataFile(), backup = file.resolveSibling(file.getFileName() + ".bak");
        // The backup holds the file as it was before the latest save, so it contains "first" but
        // not "second".
        assertTrue(Files.readString(backup).contains("first") && !Files.readString(backup).contains("second"));
        start("--world", "Test");
        // A new start reloads the notes from disk.
        assertTrue(run("/notes").contains("[1] second"));
    }

    @Test void badFilesAreSetAsideAndFailedSavesReported() throws Exception {
        start("--world", "Test");
        run("/notes add first");
        Path file = dataFile();
        // Broken JSON, a JSON null, a null notes list, and dataVersion 2 with an empty list.
        for (String bad : List.of("{", "null", "{\"notes\":null}", "{\"dataVersion\":2,\"notes\":[]}")) {
            Files.writeString(file, bad);
            // Each bad file is read as holding no notes.
            assertTrue(run("/notes").contains("You have not created any notes"), bad);
        }
        // Each of the four bad files is kept beside the data file under a name containing
        // ".corrupt-".
        try (var files = Files.list(file.getParent())) { assertEquals(4, files.filter(f -> f.toString().contains(".corrupt-")).count()); }
        run("/notes add kept");
        // A directory at the .tmp path makes every later save fail.
        Files.createDirectory(file.resolveSibling(file.getFileName() + ".tmp"));
        assertEquals("[World Notes] Your notes could not be saved. Check the logs.", run("/notes pin 1"));
        assertEquals("[World Notes] Your notes could not be saved. Check the logs.", run("/notes add lost"));
        // The failed add is not kept in memory either.
        assertFalse(run("/notes").contains("lost"));
    }
}
