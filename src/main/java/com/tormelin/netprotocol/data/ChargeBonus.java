package com.tormelin.netprotocol.data;

/** A bonus card of the coin shop: a card bought like one, with its own bonus coins. */
public class ChargeBonus extends CardInfo {
}
