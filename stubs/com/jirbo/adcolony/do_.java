// Stand-in for the video-ad network's ad listener (started, finished), under the called name.
package com.jirbo.adcolony;

public interface do_ {
    void a(dn ad);

    void b(dn ad);
}
