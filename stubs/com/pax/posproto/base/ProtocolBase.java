// Stand-in for the terminal vendor's ProtocolBase (its SDK can't be had): the base type named.
package com.pax.posproto.base;

public abstract class ProtocolBase {
}
