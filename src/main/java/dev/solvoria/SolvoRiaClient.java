/*
 * Registers a client-side /notes command tree whose handlers reload the note data for the current
 * server or world, read or change it, and save it back. Notes are addressed by their 1-based
 * position in the visible list, so any add, pin, complete, hide or delete can change which note a
 * number refers to. Output goes to the local player's chat as styled lines, often with buttons
 * that run or pre-fill further /notes commands.
 */
package dev.solvoria;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SolvoRiaClient implements ClientModInitializer {
    public static final Logger LOGGER=LoggerFactory.getLogger("solvoria");
    private static final int PAGE_SIZE=5, MAX_LENGTH=1000;
    /**
     * The last page shown by list, used by next and previous; it is not persisted and changes only
     * after list confirms the page exists.
     */
    private final NoteStore store=new NoteStore(LOGGER); private int page=1;

    @Override public void onInitializeClient(){
        // Numeric arguments have a minimum of 1, so Brigadier rejects 0 and negatives before any
        // handler runs. Plain delete and delete all only print a prompt; the trailing confirm
        // literal performs the removal. next is not bounded here, so list reports the missing
        // page.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher,access)->dispatcher.register(ClientCommands.literal("notes")
            .executes(c->list(1,null)).then(ClientCommands.literal("list").executes(c->list(1,null)))
            .then(ClientCommands.literal("page").then(ClientCommands.argument("page",IntegerArgumentType.integer(1)).executes(c->list(IntegerArgumentType.getInteger(c,"page"),null))))
            .then(ClientCommands.literal("next").executes(c->list(page+1,null)))
            .then(ClientCommands.literal("previous").executes(c->list(Math.max(1,page-1),null)))
            .then(ClientCommands.literal("add").then(ClientCommands.argument("text",StringArgumentType.greedyString()).executes(c->add(StringArgumentType.getString(c,"text"),false,null))))
            .then(ClientCommands.literal("addpos").then(ClientCommands.argument("text",StringArgumentType.greedyString()).executes(c->add(StringArgumentType.getString(c,"text"),true,null))))
            .then(ClientCommands.literal("pos").executes(c->add("Saved Location",true,null)))
            .then(ClientCommands.literal("addcategory").then(ClientCommands.argument("category",StringArgumentType.word()).then(ClientCommands.argument("text",StringArgumentType.greedyString()).executes(c->add(StringArgumentType.getString(c,"text"),false,StringArgumentType.getString(c,"category"))))))
            .then(ClientCommands.literal("view").then(number("number",this::view))).then(ClientCommands.literal("copy").then(number("number",n->copy(n,0)))).then(ClientCommands.literal("copypos").then(number("number",n->copy(n,1)))).then(ClientCommands.literal("copytp").then(number("number",n->copy(n,2))))
            .then(ClientCommands.literal("pin").then(number("number",n->flag(n,"pin")))).then(ClientCommands.literal("unpin").then(number("number",n->flag(n,"unpin")))).then(ClientCommands.literal("complete").then(number("number",n->flag(n,"complete")))).then(ClientCommands.literal("uncomplete").then(number("number",n->flag(n,"uncomplete"))))
            .then(ClientCommands.literal("hidecompleted").executes(c->completed(false))).then(ClientCommands.literal("showcompleted").executes(c->completed(true)))
            .then(ClientCommands.literal("edit").then(ClientCommands.argument("number",IntegerArgumentType.integer(1)).then(ClientCommands.argument("text",StringArgumentType.greedyString()).executes(c->edit(IntegerArgumentType.getInteger(c,"number"),StringArgumentType.getString(c,"text"))))))
            .then(ClientCommands.literal("delete").then(ClientCommands.literal("all").executes(c->confirmAll()).then(ClientCommands.literal("confirm").executes(c->deleteAll())))
                .then(ClientCommands.argument("number",IntegerArgumentType.integer(1)).executes(c->confirmDelete(IntegerArgumentType.getInteger(c,"number"))).then(ClientCommands.literal("confirm").executes(c->delete(IntegerArgumentType.getInteger(c,"number"))))))
            .then(ClientCommands.literal("search").then(ClientCommands.argument("text",StringArgumentType.greedyString()).executes(c->list(1,StringArgumentType.getString(c,"text")))))
            .then(ClientCommands.literal("category").then(ClientCommands.argument("category",StringArgumentType.greedyString()).executes(c->category(StringArgumentType.getString(c,"category")))))
            .then(ClientCommands.literal("categories").executes(c->categories())).then(ClientCommands.literal("help").executes(c->help()))));
        LOGGER.info("World Notes initialized");
    }

    private interface NumAction{int run(int n);}
    /**
     * Builds a minimum-1 integer argument that hands its parsed value to action, letting the view,
     * copy and flag subcommands share one shape.
     */
    private static RequiredArgumentBuilder<FabricClientCommandSource,Integer> number(String name,NumAction action){return ClientCommands.argument(name,IntegerArgumentType.integer(1)).executes(c->action.run(IntegerArgumentType.getInteger(c,name)));}

    /**
     * data rereads the file on every call, so nothing is cached between commands. save returns 1
     * on success and 0 after logging and telling the player; callers print success only on 1.
     */
    private NoteStore.Data data(){return store.load(scope());} private int save(NoteStore.Data d){try{store.save(scope(),d);return 1;}catch(Exception e){LOGGER.error("Unable to save notes",e);error("Your notes could not be saved. Check the logs.");return 0;}}
    /**
     * Trims, strips one pair of enclosing double quotes and trims again, so '  "buy iron" '
     * becomes 'buy iron'; the length check keeps a lone quote from reaching substring(1,0).
     */
    private String clean(String s){s=s.trim(); if(s.length()>1&&s.startsWith("\"")&&s.endsWith("\""))s=s.substring(1,s.length()-1).trim(); return s;}
    /**
     * Text is validated before the player check and before loading. A position note needs an
     * in-world player and records block coordinates plus the dimension identifier. The note is
     * appended, but its shown number comes from the sort in visible.
     */
    private int add(String raw,boolean pos,String cat){String t=clean(raw); if(t.isBlank()){error("A note cannot be empty.");return 0;} if(t.length()>MAX_LENGTH){error("This note is too long. Maximum length: 1,000 characters.");return 0;} Note n=new Note(t); n.category=cat; if(pos){var p=Minecraft.getInstance().player; if(p==null){error("Join a world or server before using this command.");return 0;} n.location=new Note.Location(p.getBlockX(),p.getBlockY(),p.getBlockZ(),p.level().dimension().identifier().toString());} var d=data(); d.notes.add(n); if(save(d)>0)success(pos?"Location note created.":"Note created successfully."); return 1;}

    /**
     * Sorting by !pinned puts pinned notes first, then incomplete before completed, then createdAt
     * strings in descending order. This list is the sole source of note numbers.
     */
    private List<Note> visible(NoteStore.Data d){return d.notes.stream().filter(n->d.showCompleted||!n.completed).sorted(Comparator.comparing((Note n)->!n.pinned).thenComparing(n->n.completed).thenComparing(n->n.createdAt,Comparator.reverseOrder())).toList();}
    /**
     * Search keeps visible notes whose text contains the query, case-insensitively in the root
     * locale, yet numbers come from index over the unfiltered visible list, so results keep their
     * usual numbers. Pages use ceiling division: 12 notes give (12+5-1)/5 = 3.
     */
    private int list(int requested,String query){var d=data(); var all=visible(d); if(query!=null)all=all.stream().filter(n->n.text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))).toList(); if(all.isEmpty()){info(query==null?"You have not created any notes for this world yet.":"No matching notes found."); action("[Add Note]","/notes add ",true,"Click to create a new note."); return 1;} int pages=(all.size()+PAGE_SIZE-1)/PAGE_SIZE; if(requested>pages){error("Page "+requested+" does not exist. Available pages: 1–"+pages+"."); return 0;} page=requested; title(query==null?"World Notes":"Search Results: “"+query+"”");
        // Rows run from (page-1)*5 up to min(size, page*5), exclusive; page 3 of 12 shows indexes
        // 10 and 11.
        for(int i=(page-1)*PAGE_SIZE;i<Math.min(all.size(),page*PAGE_SIZE);i++){var n=all.get(i); int num=index(d,n); var line=Component.literal((n.pinned?"📌 ":"")+(n.completed?"✓ ":"")+"["+num+"] "+n.text); if(n.completed)line.withStyle(ChatFormatting.GRAY,ChatFormatting.STRIKETHROUGH); msg(line); controls(num,n);} info("Page "+page+" of "+pages); if(page>1)action("[Previous Page]","/notes page "+(page-1),false,"View previous page."); if(page<pages)action("[Next Page]","/notes page "+(page+1),false,"View next page."); action("[Add Note]","/notes add ",true,"Click to create a new note."); return 1;}

    private int view(int number){var d=data(); var n=get(d,number); if(n==null)return 0; title("Note "+number); msg(Component.literal(n.text)); if(n.location!=null){info("X: "+n.location.x+", Y: "+n.location.y+", Z: "+n.location.z); info("Dimension: "+dimension(n.location.dimension));} info("Created: "+time(n.createdAt)); if(n.updatedAt!=null)info("Updated: "+time(n.updatedAt)); controls(number,n); return 1;}
    /**
     * Applies the same rules as add; only text and updatedAt change, and the sort ignores both, so
     * the number stays the same.
     */
    private int edit(int number,String raw){var d=data(); var n=get(d,number); if(n==null)return 0; String t=clean(raw); if(t.isBlank()){error("A note cannot be empty.");return 0;} if(t.length()>MAX_LENGTH){error("This note is too long. Maximum length: 1,000 characters.");return 0;} n.text=t;n.updatedAt=Instant.now().toString(); if(save(d)>0)success("Note "+number+" was updated."); return 1;}
    /**
     * Pinning or completing moves the note in the sort, so its number can change after this call.
     */
    private int flag(int number,String op){var d=data(); var n=get(d,number); if(n==null)return 0; switch(op){case "pin"->n.pinned=true;case "unpin"->n.pinned=false;case "complete"->n.completed=true;case "uncomplete"->n.completed=false;} if(save(d)>0)success("Note updated."); return 1;}
    /**
     * Hiding completed notes also drops them from numbering, so other notes' numbers can shift.
     */
    private int completed(boolean show){var d=data();d.showCompleted=show;if(save(d)>0)success(show?"Completed notes are now shown.":"Completed notes are now hidden.");return 1;}
    /**
     * Confirm reruns delete with the same number, which is looked up again; if the list changed in
     * between, whichever note then holds that number is removed.
     */
    private int confirmDelete(int number){var d=data(); var n=get(d,number); if(n==null)return 0; info("Delete this note? “"+n.text+"”"); action("[Confirm Delete]","/notes delete "+number+" confirm",false,"Permanently delete this note."); action("[Cancel]","/notes",false,"Cancel deletion."); return 1;}
    private int delete(int number){var d=data(); var n=get(d,number); if(n==null)return 0; d.notes.remove(n); if(save(d)>0)success("Note deleted."); return 1;}
    /**
     * Counts every stored note, hidden completed ones included, because deleteAll clears the whole
     * list.
     */
    private int confirmAll(){var d=data(); info("This will permanently delete all "+d.notes.size()+" notes saved here."); action("[Confirm Delete All]","/notes delete all confirm",false,"Permanently delete all notes."); return 1;}
    private int deleteAll(){var d=data(); d.notes.clear(); if(save(d)>0)success("All notes deleted."); return 1;}
    private int copy(int number,int mode){var d=data(); var n=get(d,number); if(n==null)return 0; if(mode>0&&n.location==null){error("This note does not contain coordinates."); return 0;} String s=mode==1?n.location.x+" "+n.location.y+" "+n.location.z:mode==2?"/tp @s "+n.location.x+" "+n.location.y+" "+n.location.z:n.location==null?n.text:n.text+" — X: "+n.location.x+", Y: "+n.location.y+", Z: "+n.location.z+" — "+dimension(n.location.dimension); Minecraft.getInstance().keyboardHandler.setClipboard(s); success("Note copied to clipboard."); return 1;}
    /**
     * Category matching ignores case and lists only visible notes, so each keeps its number.
     */
    private int category(String category){var d=data(); var matches=visible(d).stream().filter(n->n.category!=null&&n.category.equalsIgnoreCase(category)).toList(); title("Category: "+category); for(var n:matches){int num=index(d,n); info("["+num+"] "+n.text); controls(num,n);} if(matches.isEmpty())info("No notes in this category."); return 1;}
    /**
     * Counts across all stored notes, hidden ones included; with case-insensitive keys, "Base" and
     * "base" merge under whichever spelling came first.
     */
    private int categories(){var d=data(); var m=new TreeMap<String,Integer>(String.CASE_INSENSITIVE_ORDER); for(var n:d.notes)if(n.category!=null)m.merge(n.category,1,Integer::sum); title("Note Categories"); m.forEach((k,v)->info(k+" — "+v+" notes")); if(m.isEmpty())info("No categories yet."); return 1;}
    private int help(){title("World Notes Help"); info("/notes — View notes"); info("/notes add <text> — Create a note"); info("/notes addpos <text> — Save current location"); info("/notes edit|delete|view <number>"); info("/notes search <text>"); info("/notes pin|complete <number>"); info("/notes categories"); return 1;}

    /**
     * get reports an error and returns null for numbers outside the visible list, and callers then
     * return 0. index uses Note's identity equality and yields 0 for a note not in the visible
     * list.
     */
    private Note get(NoteStore.Data d,int n){var v=visible(d); if(n>=1&&n<=v.size())return v.get(n-1); error("Note "+n+" could not be found. Use /notes to view your available notes."); return null;} private int index(NoteStore.Data d,Note n){return visible(d).indexOf(n)+1;}
    /**
     * Edit only pre-fills the chat box with the current text so it can be changed before sending.
     */
    private void controls(int num,Note n){action("[Edit]","/notes edit "+num+" "+n.text,true,"Click to edit this note."); action("[Delete]","/notes delete "+num,false,"Click to delete this note."); action("[Copy]","/notes copy "+num,false,"Click to copy this note.");}
    // Notes are kept per server address or singleplayer world, under a short hash of that identity.
    private String scope(){Minecraft mc=Minecraft.getInstance(); String raw; if(mc.getCurrentServer()!=null)raw="server:"+mc.getCurrentServer().ip.toLowerCase(Locale.ROOT).replace(":25565",""); else if(mc.getSingleplayerServer()!=null)raw="world:"+mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT).toAbsolutePath(); else raw="disconnected"; try{return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(raw.getBytes(StandardCharsets.UTF_8))).substring(0,16);}catch(Exception e){return Integer.toHexString(raw.hashCode());}}
    /**
     * The three vanilla dimensions match by suffix; any other identifier loses its namespace, has
     * underscores turned into spaces and each word capitalized, so "example:deep_caves" becomes
     * "Deep Caves".
     */
    private String dimension(String id){if(id.endsWith("overworld"))return"Overworld";if(id.endsWith("the_nether"))return"The Nether";if(id.endsWith("the_end"))return"The End"; String s=id.substring(id.indexOf(':')+1).replace('_',' '); return Arrays.stream(s.split(" ")).map(w->w.isEmpty()?w:Character.toUpperCase(w.charAt(0))+w.substring(1)).reduce((a,b)->a+" "+b).orElse(s);}
    /**
     * Parses the stored ISO instant and shows it in the system time zone with an abbreviated month
     * and 12-hour time.
     */
    private String time(String iso){return DateTimeFormatter.ofPattern("MMM d, uuuu 'at' h:mm a").withZone(ZoneId.systemDefault()).format(Instant.parse(iso));}
    private void title(String s){msg(Component.literal("────── "+s+" ──────").withStyle(ChatFormatting.GOLD));} private void success(String s){msg(Component.literal("[World Notes] ").withStyle(ChatFormatting.AQUA).append(Component.literal(s).withStyle(ChatFormatting.GREEN)));} private void error(String s){msg(Component.literal("[World Notes] ").withStyle(ChatFormatting.AQUA).append(Component.literal(s).withStyle(ChatFormatting.RED)));} private void info(String s){msg(Component.literal(s));}
    /**
     * With suggest true the command is placed in the chat box; otherwise it runs on click. msg
     * drops output when no player exists.
     */
    private void action(String label,String cmd,boolean suggest,String hover){var c=Component.literal(label).withStyle(ChatFormatting.AQUA); c.withStyle(st->st.withClickEvent(suggest?new ClickEvent.SuggestCommand(cmd):new ClickEvent.RunCommand(cmd)).withHoverEvent(new HoverEvent.ShowText(Component.literal(hover)))); msg(c);} private void msg(Component c){var p=Minecraft.getInstance().player; if(p!=null)p.sendSystemMessage(c);}
}
