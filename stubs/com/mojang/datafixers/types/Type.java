// Stand-in for DataFixerUpper's Type: the data-fixer type of saved data; the stand-in fixes no data.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
