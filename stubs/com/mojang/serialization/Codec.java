// Stand-in for DataFixerUpper's Codec: how a value is read from data; a unit codec always yields a fresh default value.
package com.mojang.serialization;

import java.util.function.Supplier;

public interface Codec<A> {
	/** The value this codec reads from data that carries no fields. */
	A decodeUnit();

	static <A> Codec<A> unit(Supplier<A> value) {
		return value::get;
	}
}
