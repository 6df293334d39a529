package com.example.villagerecruits.battles;

/** What a battle is fought for. */
public enum BattleKind { SIEGE }
