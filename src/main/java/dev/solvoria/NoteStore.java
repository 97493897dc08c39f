/*
 * Loads and saves one Data object per key as pretty-printed JSON. load never throws: a missing
 * file yields fresh defaults, and an unreadable or unsupported file is logged, copied aside with a
 * timestamp suffix, and replaced by defaults in memory only. save writes a temp file, copies the
 * current file to .bak, then moves the temp into place.
 */
package dev.solvoria;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

/**
 * Each scope key maps to one JSON file under config/solvoria/data.
 */
public final class NoteStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create(); private final Path root = FabricLoader.getInstance().getConfigDir().resolve("solvoria"); private final Logger log;
    public NoteStore(Logger log){this.log=log;}
    /**
     * A null parse result, a null notes list or a dataVersion above 1 all count as invalid; the
     * damaged file stays where it is until the next save replaces it.
     */
    public Data load(String key){Path f=file(key);if(!Files.exists(f))return new Data();try{Data d=GSON.fromJson(Files.readString(f),Data.class);if(d==null||d.dataVersion>1||d.notes==null)throw new IOException("Unsupported or invalid data format");return d;}catch(Exception e){log.error("Unable to load World Notes data from {}",f,e);preserveDamaged(f);return new Data();}}
    /**
     * The move first tries an atomic replace and falls back to a plain replace when the filesystem
     * cannot do one.
     */
    public void save(String key,Data data)throws IOException{Files.createDirectories(root.resolve("data"));Path f=file(key),temp=f.resolveSibling(f.getFileName()+".tmp"),backup=f.resolveSibling(f.getFileName()+".bak");Files.writeString(temp,GSON.toJson(data),StandardCharsets.UTF_8,StandardOpenOption.CREATE,StandardOpenOption.TRUNCATE_EXISTING);if(Files.exists(f))Files.copy(f,backup,StandardCopyOption.REPLACE_EXISTING);try{Files.move(temp,f,StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.ATOMIC_MOVE);}catch(AtomicMoveNotSupportedException e){Files.move(temp,f,StandardCopyOption.REPLACE_EXISTING);}}
    private Path file(String k){return root.resolve("data").resolve(k+".json");} private void preserveDamaged(Path f){try{Files.copy(f,f.resolveSibling(f.getFileName()+".corrupt-"+System.currentTimeMillis()),StandardCopyOption.REPLACE_EXISTING);}catch(IOException ignored){}}
    public static final class Data{public int dataVersion=1;public List<Note> notes=new ArrayList<>();public boolean showCompleted=true;public String sort="newest";}
}
