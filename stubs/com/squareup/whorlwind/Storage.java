// Stand-in for Square's Whorlwind storage of encrypted values (see Whorlwind.java).
package com.squareup.whorlwind;

public interface Storage {
}
