package com.example.villagerecruits.economy.materials;

/** Families of interchangeable raw materials. */
public enum ResourceFamily { WOOD, WOOL, SAND, STONE }
