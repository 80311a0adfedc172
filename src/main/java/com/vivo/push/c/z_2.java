/*
 * Handles a tag and alias command result: entries from the command's d() and e() lists are sorted
 * by prefix into tag and alias lists. The tags and aliases found are then recorded through the e_2
 * singleton, and the listener is notified by posting aa and ab runnables through m_2.b. The static
 * a and b accessors expose the context to those runnables.
 */
package com.vivo.push.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class z_2 extends y_2 {
    public z_2(com.vivo.push.o_2 command) {
        super(command);
    }

    public static Context a(z_2 command) {
        return command.a;
    }

    public static Context b(z_2 command) {
        return command.a;
    }

    @Override // com.vivo.push.c.y_2
    public final void a(com.vivo.push.o_2 command) {
        com.vivo.push.b.t_2 tagCommand = (com.vivo.push.b.t_2) command;
        List<String> firstEntries = tagCommand.d();
        List<String> secondEntries = tagCommand.e();
        List tags = new ArrayList();
        List aliases = new ArrayList();
        List otherTags = new ArrayList();
        List otherAliases = new ArrayList();
        int code = tagCommand.h();
        String requestId = tagCommand.g();
        // entries are prefixed with "ali/" for aliases and "tag/" for tags
        if (firstEntries != null) {
            for (String entry : firstEntries) {
                if (entry.startsWith("ali/")) {
                    // String.replace removes every occurrence of the prefix, not only the leading
                    // one, so "tag/tag/x" becomes "x"; entries with neither prefix are dropped.
                    aliases.add(entry.replace("ali/", ""));
                } else if (entry.startsWith("tag/")) {
                    tags.add(entry.replace("tag/", ""));
                }
            }
        }
        if (secondEntries != null) {
            for (String entry : secondEntries) {
                if (entry.startsWith("ali/")) {
                    otherAliases.add(entry.replace("ali/", ""));
                } else if (entry.startsWith("tag/")) {
                    otherTags.add(entry.replace("tag/", ""));
                }
            }
        }
        // The tag block runs if either list produced tags. The stored code becomes 10000 whenever
        // the second list has tags, and is otherwise the command's own code.
        if (tags.size() > 0 || otherTags.size() > 0) {
            if (tags.size() > 0) {
                com.vivo.push.e_2.a().a(tags);
            }
            com.vivo.push.e_2.a().a(tagCommand.g(), otherTags.size() > 0 ? 10000 : code);
            com.vivo.push.m_2.b(new aa(this, code, tags, otherTags, requestId));
        }
        if (aliases.size() > 0 || otherAliases.size() > 0) {
            if (aliases.size() > 0) {
                // Only the first alias from the first list is stored.
                com.vivo.push.e_2.a().b((String) aliases.get(0));
            }
            // Unlike the tag block, the alias block stores the command's code unchanged; one
            // command can run both blocks and post both aa and ab.
            com.vivo.push.e_2.a().a(tagCommand.g(), code);
            com.vivo.push.m_2.b(new ab(this, code, aliases, otherAliases, requestId));
        }
    }
}
