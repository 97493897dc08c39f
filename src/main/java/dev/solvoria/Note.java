/*
 * A mutable note record written to JSON through Gson; each new note gets a random UUID and an
 * ISO-8601 creation instant, with an optional block position and dimension.
 */
package dev.solvoria;

import java.time.Instant;
import java.util.UUID;

public final class Note {
    public String id = UUID.randomUUID().toString();
    public String text;
    public String category;
    public boolean pinned;
    public boolean completed;
    public String createdAt = Instant.now().toString();
    public String updatedAt;
    public Location location;
    public Note() {}
    public Note(String text) { this.text = text; }
    public static final class Location { public int x,y,z; public String dimension; public Location(){} public Location(int x,int y,int z,String dimension){this.x=x;this.y=y;this.z=z;this.dimension=dimension;} }
}
