/*
 * Holds Android styleable lookup data: integer arrays whose entries are kept in ascending numeric
 * order, and many int constants that are zero-based positions selecting one entry of such an
 * array. The usual pattern is to pass an array when requesting styled values, then read the
 * returned TypedArray at a constant's position. No logic runs here beyond static initialization of
 * the arrays. Each constant is a position, not an identifier, so equal values such as the many
 * zeros can belong to different arrays and are not interchangeable.
 */
package com.google.android.material;

/**
 * Final, with only static members, so it is a pure value holder. The int fields are compile-time
 * constants that Java inlines into every class using them, so changing one means recompiling all
 * users. The array fields are read through the field at each use.
 */
public final class R$styleable {
  /**
   * A0 is 2, which selects the third entry, so it is only in range for an array of at least three
   * entries; against the two-entry W it would be past the end.
   */
  public static final int A0 = 2;
  
  public static final int A1 = 0;
  
  public static final int A2 = 9;
  
  public static final int A3 = 0;
  
  public static final int A4 = 1;
  
  public static final int A5 = 9;
  
  public static final int A6 = 9;
  
  public static final int A7 = 16;
  
  public static final int A8 = 25;
  
  public static final int A9 = 7;
  
  public static final int B = 1;
  
  public static final int B0 = 3;
  
  public static final int B1 = 1;
  
  public static final int B2 = 10;
  
  public static final int B3 = 1;
  
  public static final int B4 = 2;
  
  public static final int B5 = 10;
  
  public static final int B6 = 10;
  
  public static final int B7 = 17;
  
  public static final int B8 = 26;
  
  public static final int C = 2;
  
  public static final int C0 = 4;
  
  public static final int C2 = 11;
  
  public static final int C3 = 2;
  
  public static final int C5 = 11;
  
  public static final int C7 = 18;
  
  public static final int C8 = 27;
  
  public static final int D = 3;
  
  public static final int D0 = 5;
  
  public static final int D1 = 0;
  
  public static final int D2 = 12;
  
  public static final int D4 = 0;
  
  public static final int D5 = 12;
  
  public static final int D6 = 0;
  
  public static final int D7 = 19;
  
  public static final int D8 = 28;
  
  public static final int E = 4;
  
  public static final int E0 = 6;
  
  public static final int E1 = 1;
  
  public static final int E2 = 15;
  
  public static final int E3 = 1;
  
  public static final int E4 = 1;
  
  public static final int E5 = 13;
  
  public static final int E6 = 2;
  
  public static final int E7 = 20;
  
  public static final int E8 = 29;
  
  public static final int F = 5;
  
  public static final int F0 = 7;
  
  public static final int F1 = 2;
  
  public static final int F2 = 16;
  
  public static final int F3 = 2;
  
  public static final int F4 = 2;
  
  public static final int F5 = 14;
  
  public static final int F6 = 3;
  
  public static final int F7 = 21;
  
  public static final int F8 = 30;
  
  public static final int G = 6;
  
  public static final int G0 = 8;
  
  public static final int G3 = 3;
  
  public static final int G5 = 15;
  
  public static final int G6 = 4;
  
  public static final int G7 = 22;
  
  public static final int G8 = 31;
  
  public static final int H = 7;
  
  public static final int H0 = 9;
  
  public static final int H1 = 0;
  
  public static final int H2 = 0;
  
  public static final int H3 = 4;
  
  public static final int H4 = 0;
  
  public static final int H5 = 16;
  
  public static final int H6 = 5;
  
  public static final int H7 = 23;
  
  public static final int H8 = 32;
  
  public static final int I = 8;
  
  public static final int I0 = 10;
  
  public static final int I1 = 1;
  
  public static final int I3 = 6;
  
  public static final int I4 = 1;
  
  public static final int I5 = 17;
  
  public static final int I6 = 6;
  
  public static final int I7 = 24;
  
  public static final int I8 = 33;
  
  public static final int J0 = 11;
  
  public static final int J1 = 2;
  
  public static final int J2 = 0;
  
  public static final int J3 = 7;
  
  public static final int J5 = 18;
  
  public static final int J6 = 7;
  
  public static final int J7 = 25;
  
  public static final int J8 = 34;
  
  /**
   * K through V climb by one from 0 to 11, which spans exactly the twelve positions of an array
   * the size of n or J.
   */
  public static final int K = 0;
  
  public static final int K0 = 12;
  
  public static final int K1 = 3;
  
  public static final int K2 = 1;
  
  public static final int K3 = 8;
  
  public static final int K4 = 0;
  
  public static final int K5 = 19;
  
  public static final int K6 = 8;
  
  public static final int K8 = 35;
  
  public static final int L = 1;
  
  public static final int L0 = 13;
  
  public static final int L1 = 4;
  
  public static final int L3 = 9;
  
  public static final int L4 = 1;
  
  public static final int L5 = 20;
  
  public static final int L6 = 9;
  
  /**
   * L7 through V7 step by one from 0 to 10, but W7 is 12 and X7 is 14, so a constant's value
   * cannot be inferred from its neighbours' names and has to be read directly.
   */
  public static final int L7 = 0;
  
  public static final int L8 = 36;
  
  public static final int M = 2;
  
  public static final int M0 = 14;
  
  public static final int M1 = 5;
  
  public static final int M2 = 0;
  
  public static final int M4 = 2;
  
  public static final int M5 = 21;
  
  public static final int M6 = 10;
  
  public static final int M7 = 1;
  
  public static final int M8 = 37;
  
  public static final int N = 3;
  
  public static final int N0 = 15;
  
  public static final int N1 = 6;
  
  public static final int N2 = 1;
  
  public static final int N3 = 0;
  
  public static final int N4 = 3;
  
  public static final int N5 = 22;
  
  public static final int N6 = 11;
  
  public static final int N7 = 2;
  
  public static final int N8 = 38;
  
  public static final int O = 4;
  
  public static final int O0 = 16;
  
  public static final int O1 = 7;
  
  public static final int O2 = 2;
  
  public static final int O3 = 1;
  
  public static final int O4 = 4;
  
  public static final int O5 = 23;
  
  public static final int O6 = 12;
  
  public static final int O7 = 3;
  
  public static final int O8 = 39;
  
  public static final int P = 5;
  
  public static final int P0 = 17;
  
  public static final int P1 = 8;
  
  public static final int P3 = 2;
  
  public static final int P5 = 24;
  
  public static final int P6 = 13;
  
  public static final int P7 = 4;
  
  public static final int P8 = 40;
  
  public static final int Q = 6;
  
  public static final int Q0 = 18;
  
  public static final int Q1 = 9;
  
  public static final int Q2 = 3;
  
  public static final int Q3 = 3;
  
  public static final int Q4 = 0;
  
  public static final int Q5 = 25;
  
  public static final int Q6 = 14;
  
  public static final int Q7 = 5;
  
  public static final int Q8 = 41;
  
  public static final int R = 7;
  
  public static final int R0 = 19;
  
  public static final int R1 = 10;
  
  public static final int R2 = 4;
  
  public static final int R3 = 4;
  
  public static final int R4 = 1;
  
  public static final int R5 = 26;
  
  public static final int R6 = 15;
  
  public static final int R7 = 6;
  
  public static final int R8 = 42;
  
  public static final int S = 8;
  
  public static final int S0 = 20;
  
  public static final int S1 = 11;
  
  public static final int S2 = 5;
  
  public static final int S3 = 5;
  
  public static final int S4 = 2;
  
  public static final int S5 = 27;
  
  public static final int S6 = 16;
  
  public static final int S7 = 7;
  
  public static final int S8 = 43;
  
  public static final int T = 9;
  
  public static final int T0 = 21;
  
  public static final int T1 = 12;
  
  public static final int T3 = 6;
  
  public static final int T4 = 3;
  
  public static final int T5 = 30;
  
  public static final int T6 = 17;
  
  public static final int T7 = 8;
  
  public static final int T8 = 44;
  
  public static final int U = 10;
  
  public static final int U0 = 22;
  
  public static final int U1 = 13;
  
  public static final int U2 = 0;
  
  public static final int U3 = 7;
  
  public static final int U4 = 4;
  
  public static final int U5 = 31;
  
  public static final int U6 = 18;
  
  public static final int U7 = 9;
  
  public static final int U8 = 45;
  
  public static final int V = 11;
  
  public static final int V0 = 23;
  
  public static final int V1 = 14;
  
  public static final int V2 = 1;
  
  public static final int V3 = 8;
  
  public static final int V5 = 32;
  
  public static final int V6 = 19;
  
  public static final int V7 = 10;
  
  public static final int V8 = 46;
  
  public static final int W0 = 24;
  
  public static final int W1 = 15;
  
  public static final int W3 = 9;
  
  public static final int W4 = 0;
  
  public static final int W5 = 33;
  
  public static final int W6 = 20;
  
  public static final int W7 = 12;
  
  public static final int W8 = 47;
  
  public static final int X = 0;
  
  public static final int X0 = 25;
  
  public static final int X1 = 16;
  
  public static final int X2 = 0;
  
  public static final int X4 = 1;
  
  public static final int X5 = 34;
  
  public static final int X6 = 21;
  
  public static final int X7 = 14;
  
  public static final int X8 = 48;
  
  public static final int Y = 1;
  
  public static final int Y0 = 26;
  
  public static final int Y1 = 17;
  
  public static final int Y2 = 1;
  
  public static final int Y3 = 0;
  
  public static final int Y4 = 2;
  
  public static final int Y8 = 49;
  
  public static final int Z0 = 27;
  
  public static final int Z1 = 18;
  
  public static final int Z2 = 2;
  
  public static final int Z3 = 1;
  
  public static final int Z4 = 3;
  
  public static final int Z5 = 0;
  
  public static final int Z6 = 0;
  
  public static final int Z7 = 0;
  
  public static final int Z8 = 50;
  
  /**
   * a0 starts at 0 while A0 is 2, so lower-case and upper-case names form separate runs, and
   * adjacent names need not index the same array.
   */
  public static final int a0 = 0;
  
  public static final int a1 = 28;
  
  public static final int a2 = 19;
  
  public static final int a3 = 3;
  
  public static final int a4 = 2;
  
  public static final int a5 = 4;
  
  public static final int a7 = 1;
  
  public static final int a9 = 51;
  
  public static final int b = 0;
  
  public static final int b0 = 1;
  
  public static final int b1 = 29;
  
  public static final int b2 = 20;
  
  public static final int b4 = 3;
  
  public static final int b5 = 5;
  
  public static final int b6 = 0;
  
  public static final int b7 = 2;
  
  /**
   * b8 through z8 rise from 0 to 24, A8 through Z8 continue from 25 to 50, and a9 onward carry the
   * climb up to n9 = 66. A run that high only fits an array of at least 67 entries; a8 has exactly
   * 67, with positions 0 to 66.
   */
  public static final int b8 = 0;
  
  public static final int b9 = 52;
  
  public static final int c = 1;
  
  public static final int c0 = 2;
  
  public static final int c1 = 30;
  
  public static final int c2 = 21;
  
  public static final int c3 = 0;
  
  public static final int c4 = 4;
  
  public static final int c5 = 6;
  
  public static final int c6 = 1;
  
  public static final int c7 = 3;
  
  public static final int c8 = 1;
  
  public static final int c9 = 53;
  
  public static final int d = 2;
  
  public static final int d0 = 3;
  
  public static final int d1 = 31;
  
  public static final int d2 = 22;
  
  public static final int d3 = 1;
  
  public static final int d4 = 5;
  
  public static final int d5 = 7;
  
  public static final int d7 = 4;
  
  public static final int d8 = 2;
  
  public static final int d9 = 54;
  
  public static final int e = 3;
  
  public static final int e0 = 4;
  
  public static final int e1 = 32;
  
  public static final int e3 = 2;
  
  public static final int e4 = 6;
  
  public static final int e5 = 8;
  
  public static final int e6 = 0;
  
  public static final int e7 = 5;
  
  public static final int e8 = 3;
  
  public static final int e9 = 55;
  
  public static final int f = 4;
  
  public static final int f0 = 5;
  
  public static final int f1 = 33;
  
  public static final int f2 = 0;
  
  public static final int f4 = 7;
  
  public static final int f5 = 9;
  
  public static final int f7 = 6;
  
  public static final int f8 = 4;
  
  public static final int f9 = 56;
  
  public static final int g = 5;
  
  public static final int g0 = 6;
  
  public static final int g1 = 34;
  
  public static final int g2 = 1;
  
  public static final int g3 = 0;
  
  public static final int g4 = 11;
  
  public static final int g5 = 10;
  
  public static final int g6 = 0;
  
  public static final int g7 = 7;
  
  public static final int g8 = 5;
  
  /**
   * g9 is 59, three above f9 = 56, and h9 through n9 then add one each, reaching 66.
   */
  public static final int g9 = 59;
  
  public static final int h = 6;
  
  public static final int h0 = 7;
  
  public static final int h1 = 35;
  
  public static final int h3 = 1;
  
  public static final int h4 = 12;
  
  public static final int h5 = 11;
  
  public static final int h8 = 6;
  
  public static final int h9 = 60;
  
  public static final int i = 7;
  
  public static final int i0 = 8;
  
  public static final int i1 = 36;
  
  public static final int i2 = 0;
  
  public static final int i3 = 2;
  
  public static final int i5 = 12;
  
  public static final int i6 = 0;
  
  public static final int i7 = 0;
  
  public static final int i8 = 7;
  
  public static final int i9 = 61;
  
  public static final int j0 = 9;
  
  public static final int j1 = 37;
  
  public static final int j2 = 2;
  
  public static final int j3 = 3;
  
  public static final int j4 = 0;
  
  public static final int j5 = 13;
  
  public static final int j6 = 1;
  
  public static final int j8 = 8;
  
  public static final int j9 = 62;
  
  public static final int k = 0;
  
  public static final int k0 = 10;
  
  public static final int k1 = 39;
  
  public static final int k2 = 3;
  
  public static final int k3 = 4;
  
  public static final int k4 = 1;
  
  public static final int k6 = 2;
  
  public static final int k7 = 0;
  
  public static final int k8 = 9;
  
  public static final int k9 = 63;
  
  public static final int l = 1;
  
  public static final int l0 = 11;
  
  public static final int l1 = 40;
  
  public static final int l2 = 4;
  
  public static final int l3 = 5;
  
  public static final int l4 = 2;
  
  public static final int l5 = 0;
  
  public static final int l6 = 3;
  
  public static final int l7 = 1;
  
  public static final int l8 = 10;
  
  public static final int l9 = 64;
  
  public static final int m = 2;
  
  public static final int m0 = 12;
  
  public static final int m1 = 41;
  
  public static final int m2 = 5;
  
  public static final int m3 = 6;
  
  public static final int m5 = 1;
  
  public static final int m6 = 4;
  
  public static final int m7 = 2;
  
  public static final int m8 = 11;
  
  public static final int m9 = 65;
  
  public static final int n0 = 13;
  
  public static final int n3 = 7;
  
  public static final int n4 = 0;
  
  public static final int n5 = 2;
  
  public static final int n6 = 5;
  
  public static final int n7 = 3;
  
  public static final int n8 = 12;
  
  public static final int n9 = 66;
  
  public static final int o = 0;
  
  public static final int o0 = 14;
  
  public static final int o1 = 0;
  
  public static final int o2 = 0;
  
  public static final int o3 = 8;
  
  public static final int o4 = 1;
  
  public static final int o5 = 3;
  
  public static final int o6 = 6;
  
  public static final int o7 = 4;
  
  public static final int o8 = 13;
  
  public static final int p = 1;
  
  public static final int p0 = 15;
  
  public static final int p1 = 1;
  
  public static final int p2 = 1;
  
  public static final int p3 = 9;
  
  public static final int p4 = 2;
  
  public static final int p5 = 4;
  
  public static final int p6 = 7;
  
  public static final int p7 = 5;
  
  public static final int p8 = 14;
  
  /**
   * p9, q9 and r9 are 0, 1 and 2, the full position range of a three-entry array such as j, o9 or
   * C1.
   */
  public static final int p9 = 0;
  
  public static final int q = 2;
  
  public static final int q0 = 16;
  
  public static final int q1 = 2;
  
  public static final int q3 = 10;
  
  public static final int q4 = 3;
  
  public static final int q6 = 8;
  
  public static final int q7 = 6;
  
  public static final int q8 = 15;
  
  public static final int q9 = 1;
  
  public static final int r = 3;
  
  public static final int r0 = 17;
  
  public static final int r1 = 3;
  
  public static final int r2 = 0;
  
  public static final int r3 = 11;
  
  public static final int r4 = 4;
  
  public static final int r5 = 0;
  
  public static final int r6 = 9;
  
  public static final int r7 = 7;
  
  public static final int r8 = 16;
  
  public static final int r9 = 2;
  
  public static final int s = 4;
  
  public static final int s0 = 18;
  
  public static final int s1 = 4;
  
  public static final int s2 = 1;
  
  public static final int s3 = 12;
  
  public static final int s5 = 1;
  
  public static final int s7 = 8;
  
  public static final int s8 = 17;
  
  public static final int t = 5;
  
  public static final int t0 = 19;
  
  public static final int t1 = 5;
  
  public static final int t2 = 2;
  
  public static final int t3 = 13;
  
  public static final int t4 = 0;
  
  public static final int t5 = 2;
  
  public static final int t6 = 0;
  
  public static final int t7 = 9;
  
  public static final int t8 = 18;
  
  /**
   * t9 through z9 count from 0 to 6, seven positions, which matches the size of n1 or P2.
   */
  public static final int t9 = 0;
  
  public static final int u = 6;
  
  public static final int u0 = 20;
  
  public static final int u1 = 6;
  
  public static final int u2 = 3;
  
  public static final int u3 = 14;
  
  public static final int u4 = 1;
  
  public static final int u5 = 3;
  
  public static final int u6 = 1;
  
  public static final int u7 = 10;
  
  public static final int u8 = 19;
  
  public static final int u9 = 1;
  
  public static final int v = 7;
  
  public static final int v2 = 4;
  
  public static final int v3 = 15;
  
  public static final int v5 = 4;
  
  public static final int v6 = 2;
  
  public static final int v7 = 11;
  
  public static final int v8 = 20;
  
  public static final int v9 = 2;
  
  public static final int w = 8;
  
  public static final int w0 = 3;
  
  public static final int w1 = 0;
  
  public static final int w2 = 5;
  
  public static final int w3 = 16;
  
  public static final int w4 = 0;
  
  public static final int w5 = 5;
  
  public static final int w6 = 3;
  
  public static final int w7 = 12;
  
  public static final int w8 = 21;
  
  public static final int w9 = 3;
  
  public static final int x = 9;
  
  public static final int x1 = 1;
  
  public static final int x2 = 6;
  
  public static final int x3 = 19;
  
  public static final int x4 = 1;
  
  public static final int x5 = 6;
  
  public static final int x6 = 4;
  
  public static final int x7 = 13;
  
  public static final int x8 = 22;
  
  public static final int x9 = 4;
  
  public static final int y = 10;
  
  public static final int y0 = 0;
  
  public static final int y1 = 2;
  
  public static final int y2 = 7;
  
  public static final int y3 = 20;
  
  public static final int y5 = 7;
  
  public static final int y6 = 5;
  
  public static final int y7 = 14;
  
  public static final int y8 = 23;
  
  public static final int y9 = 5;
  
  public static final int z = 11;
  
  public static final int z0 = 1;
  
  public static final int z2 = 8;
  
  public static final int z4 = 0;
  
  public static final int z5 = 8;
  
  public static final int z6 = 6;
  
  public static final int z7 = 15;
  
  public static final int z8 = 24;
  
  public static final int z9 = 6;
  
  /**
   * Eight entries, valid positions 0 to 7. The three smaller values come first because every array
   * here keeps ascending order. Inserting an entry shifts every later position by one, so any
   * constant that points past the insertion point must be updated too.
   */
  public static final int[] a = new int[] { 16842964, 16843919, 16844096, 2130969060, 2130969083, 2130969352, 2130969353, 2130969673 };
  
  /**
   * Three consecutive values; positions 0 to 2.
   */
  public static final int[] j = new int[] { 2130969339, 2130969340, 2130969341 };
  
  /**
   * Twelve entries, positions 0 to 11.
   */
  public static final int[] n = new int[] { 
      2130968709, 2130968719, 2130968720, 2130968722, 2130968723, 2130968724, 2130969186, 2130969187, 
      2130969424, 2130969494, 2130969872, 2130969873 };
  
  /**
   * Nine entries, positions 0 to 8.
   */
  public static final int[] A = new int[] { 16843065, 2130969174, 2130969209, 2130969443, 2130969619, 2130969622, 2130969847, 2130969850, 2130969852 };
  
  /**
   * Twelve entries. The value 2130969060 sits at position 1 here but at position 3 in a, so a
   * position is only meaningful together with its own array.
   */
  public static final int[] J = new int[] { 
      2130968717, 2130969060, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969177, 2130969485, 2130969506, 
      2130969508, 2130969509 };
  
  /**
   * Two entries, so only positions 0 and 1 are valid; indexing W[2] directly would throw
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] W = new int[] { 16843072, 2130969225 };
  
  /**
   * Twenty-two entries, positions 0 to 21. Its positions 13 through 19 hold the same seven values
   * as P2 at positions 0 through 6, so a P2 position k corresponds to position k + 13 here.
   */
  public static final int[] Z = new int[] { 
      16843039, 16843040, 16843840, 2130968717, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968756, 
      2130968757, 2130968758, 2130969162, 2130969380, 2130969381, 2130969382, 2130969506, 2130969508, 2130969509, 2130969512, 
      2130969613, 2130969616 };
  
  /**
   * Thirteen entries, positions 0 to 12. Several of its larger values also appear in s6, at
   * different positions.
   */
  public static final int[] v0 = new int[] { 
      16843071, 16843072, 2130968798, 2130968799, 2130968800, 2130968802, 2130968803, 2130968804, 2130968968, 2130968969, 
      2130968971, 2130968972, 2130968974 };
  
  /**
   * Forty-two entries, positions 0 to 41. The values 2130969613 and 2130969616, which v4 holds at
   * 0 and 1, sit here at 37 and 38.
   */
  public static final int[] x0 = new int[] { 
      16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968836, 2130968837, 2130968841, 
      2130968842, 2130968844, 2130968845, 2130968846, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 
      2130968854, 2130968859, 2130968860, 2130968861, 2130968863, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 
      2130968883, 2130968884, 2130969074, 2130969175, 2130969190, 2130969194, 2130969588, 2130969613, 2130969616, 2130969627, 
      2130969775, 2130969790 };
  
  /**
   * Seven entries, positions 0 to 6.
   */
  public static final int[] n1 = new int[] { 2130968835, 2130968855, 2130968856, 2130968857, 2130969610, 2130969639, 2130969640 };
  
  /**
   * Three entries, positions 0 to 2.
   */
  public static final int[] v1 = new int[] { 2130969210, 2130969212, 2130969213 };
  
  /**
   * Two entries, positions 0 and 1.
   */
  public static final int[] z1 = new int[] { 2130968874, 2130968877 };
  
  /**
   * Three entries. Its middle value, at position 1, is the only entry of Y5, where it is at
   * position 0.
   */
  public static final int[] C1 = new int[] { 2130968875, 2130969411, 2130969611 };
  
  /**
   * Twenty-three entries, positions 0 to 22.
   */
  public static final int[] G1 = new int[] { 
      2130968889, 2130968890, 2130968891, 2130968975, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 
      2130969091, 2130969092, 2130969099, 2130969158, 2130969428, 2130969595, 2130969597, 2130969675, 2130969817, 2130969821, 
      2130969822, 2130969829, 2130969833 };
  
  /**
   * Two entries, positions 0 and 1.
   */
  public static final int[] e2 = new int[] { 2130969269, 2130969270 };
  
  /**
   * Six entries, positions 0 to 5.
   */
  public static final int[] h2 = new int[] { 2130968888, 2130969060, 2130969093, 2130969175, 2130969627, 2130969634 };
  
  /**
   * Two entries. Its first value is also the single entry of G2, so position 0 refers to the same
   * value in both arrays.
   */
  public static final int[] n2 = new int[] { 2130968748, 2130968749 };
  
  /**
   * Seventeen entries, positions 0 to 16.
   */
  public static final int[] q2 = new int[] { 
      16842766, 2130968717, 2130968718, 2130968762, 2130969060, 2130969074, 2130969105, 2130969106, 2130969175, 2130969188, 
      2130969426, 2130969547, 2130969588, 2130969613, 2130969616, 2130969627, 2130969867 };
  
  /**
   * A single entry, so 0 is the only valid position.
   */
  public static final int[] G2 = new int[] { 2130968748 };
  
  /**
   * Two entries, positions 0 and 1.
   */
  public static final int[] I2 = new int[] { 2130969242, 2130969356 };
  
  /**
   * Three entries, positions 0 to 2.
   */
  public static final int[] L2 = new int[] { 16843017, 16843264, 2130969159 };
  
  /**
   * Seven entries whose values also occupy positions 13 to 19 of Z; adding or removing a value in
   * one array does not adjust the other.
   */
  public static final int[] P2 = new int[] { 2130969380, 2130969381, 2130969382, 2130969506, 2130969508, 2130969509, 2130969512 };
  
  /**
   * Two entries, positions 0 and 1.
   */
  public static final int[] T2 = new int[] { 2130969207, 2130969211 };
  
  /**
   * Four consecutive values, positions 0 to 3.
   */
  public static final int[] W2 = new int[] { 2130968710, 2130968711, 2130968712, 2130968713 };
  
  /**
   * Three entries, positions 0 to 2.
   */
  public static final int[] b3 = new int[] { 16843296, 2130969636, 2130969637 };
  
  /**
   * Twenty-one entries, positions 0 to 20. The four values 16843191 to 16843194 sit here at
   * positions 1 to 4, but at 0 to 3 in M3.
   */
  public static final int[] f3 = new int[] { 
      16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968717, 2130968718, 2130968986, 2130969060, 
      2130969189, 2130969191, 2130969192, 2130969193, 2130969195, 2130969196, 2130969588, 2130969613, 2130969616, 2130969676, 
      2130969677 };
  
  /**
   * Three entries. Its last two values also appear in n1, at positions 4 and 6 there.
   */
  public static final int[] z3 = new int[] { 2130968834, 2130969610, 2130969640 };
  
  /**
   * Ten entries, positions 0 to 9.
   */
  public static final int[] D3 = new int[] { 
      16843277, 2130969011, 2130969012, 2130969013, 2130969014, 2130969493, 2130969561, 2130969898, 2130969899, 2130969900 };
  
  /**
   * Ten entries, positions 0 to 9, starting with the four values that f3 holds at positions 1 to
   * 4.
   */
  public static final int[] M3 = new int[] { 
      16843191, 16843192, 16843193, 16843194, 2130969223, 2130969235, 2130969236, 2130969243, 2130969244, 2130969248 };
  
  /**
   * Thirteen entries, positions 0 to 12.
   */
  public static final int[] X3 = new int[] { 
      16843237, 2130968801, 2130968836, 2130968838, 2130968839, 2130968840, 2130968841, 2130969588, 2130969613, 2130969616, 
      2130969668, 2130969676, 2130969677 };
  
  /**
   * Three entries. s4 keeps only the first and last of them, so i4 position 2 corresponds to s4
   * position 1.
   */
  public static final int[] i4 = new int[] { 2130968796, 2130968817, 2130969868 };
  
  /**
   * Five entries, positions 0 to 4.
   */
  public static final int[] m4 = new int[] { 2130969027, 2130969032, 2130969033, 2130969035, 2130969260 };
  
  /**
   * Two entries, the same values as i4 positions 0 and 2.
   */
  public static final int[] s4 = new int[] { 2130968796, 2130969868 };
  
  /**
   * Two entries. Both values recur in many larger arrays here, each time at a different position.
   */
  public static final int[] v4 = new int[] { 2130969613, 2130969616 };
  
  /**
   * Three entries. They differ from C4 only in the first value, so positions 1 and 2 refer to the
   * same values in both.
   */
  public static final int[] y4 = new int[] { 16843958, 16844159, 2130969355 };
  
  /**
   * Three entries, positions 0 to 2.
   */
  public static final int[] C4 = new int[] { 16842804, 16844159, 2130969355 };
  
  /**
   * Two entries, positions 0 and 1.
   */
  public static final int[] G4 = new int[] { 2130968876, 2130969253 };
  
  /**
   * Five entries, positions 0 to 4.
   */
  public static final int[] J4 = new int[] { 2130969376, 2130969378, 2130969485, 2130969685, 2130969820 };
  
  /**
   * Five entries, positions 0 to 4.
   */
  public static final int[] P4 = new int[] { 16843093, 16843097, 16843173, 2130969379, 2130969613 };
  
  /**
   * Fourteen entries, positions 0 to 13.
   */
  public static final int[] V4 = new int[] { 
      2130968717, 2130969060, 2130969221, 2130969222, 2130969227, 2130969228, 2130969232, 2130969233, 2130969234, 2130969246, 
      2130969247, 2130969248, 2130969258, 2130969437 };
  
  /**
   * Five entries, positions 0 to 4.
   */
  public static final int[] k5 = new int[] { 2130969168, 2130969230, 2130969438, 2130969506, 2130969512 };
  
  /**
   * Thirty-five entries, positions 0 to 34. X5 is 34, the highest position an array of this size
   * accepts.
   */
  public static final int[] q5 = new int[] { 
      16842931, 16842964, 16842973, 16843039, 2130968765, 2130969032, 2130969033, 2130969051, 2130969060, 2130969168, 
      2130969222, 2130969224, 2130969226, 2130969227, 2130969228, 2130969229, 2130969234, 2130969235, 2130969236, 2130969237, 
      2130969238, 2130969239, 2130969240, 2130969241, 2130969245, 2130969248, 2130969249, 2130969437, 2130969613, 2130969616, 
      2130969679, 2130969680, 2130969681, 2130969682, 2130969841 };
  
  /**
   * One entry, position 0.
   */
  public static final int[] Y5 = new int[] { 2130969411 };
  
  /**
   * Two entries, positions 0 and 1.
   */
  public static final int[] a6 = new int[] { 2130969444, 2130969871 };
  
  /**
   * One entry, position 0.
   */
  public static final int[] d6 = new int[] { 2130969215 };
  
  /**
   * One entry, position 0.
   */
  public static final int[] f6 = new int[] { 2130968755 };
  
  /**
   * Ten entries, positions 0 to 9; the values skip one number between the fifth and sixth entries.
   */
  public static final int[] h6 = new int[] { 
      2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991 };
  
  /**
   * Eleven entries, positions 0 to 10.
   */
  public static final int[] s6 = new int[] { 
      2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130969613, 2130969616, 2130969676, 
      2130969677 };
  
  /**
   * Twenty-two entries, positions 0 to 21.
   */
  public static final int[] C6 = new int[] { 
      16842766, 16842788, 16843078, 16843486, 16843487, 2130969165, 2130969166, 2130969256, 2130969257, 2130969798, 
      2130969799, 2130969800, 2130969801, 2130969802, 2130969806, 2130969807, 2130969808, 2130969812, 2130969847, 2130969848, 
      2130969849, 2130969851 };
  
  /**
   * Eight entries, positions 0 to 7.
   */
  public static final int[] Y6 = new int[] { 16843039, 2130968613, 2130968690, 2130968714, 2130968717, 2130968718, 2130969060, 2130969422 };
  
  /**
   * One entry, also the last entry of both i4 and s4.
   */
  public static final int[] h7 = new int[] { 2130969868 };
  
  /**
   * Twenty-six entries, positions 0 to 25. The values skip at the end, so a position cannot be
   * computed from a value difference: 2130969721 is at position 22, not 23, and 2130969725 is at
   * 25.
   */
  public static final int[] j7 = new int[] { 
      2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 
      2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 
      2130969718, 2130969719, 2130969721, 2130969723, 2130969724, 2130969725 };
  
  /**
   * Sixteen entries, positions 0 to 15.
   */
  public static final int[] K7 = new int[] { 
      16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 
      16843692, 16844165, 2130969147, 2130969156, 2130969730, 2130969785 };
  
  /**
   * One entry, position 0.
   */
  public static final int[] Y7 = new int[] { 2130969780 };
  
  /**
   * The largest array, with sixty-seven entries and positions 0 to 66. It is the only array here
   * large enough for the run of constants that ends at n9 = 66.
   */
  public static final int[] a8 = new int[] { 
      16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968771, 2130968772, 2130968773, 
      2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968992, 2130968993, 
      2130968994, 2130968995, 2130968996, 2130968997, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 
      2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969084, 2130969170, 2130969171, 
      2130969172, 2130969173, 2130969180, 2130969181, 2130969182, 2130969183, 2130969517, 2130969518, 2130969519, 2130969520, 
      2130969521, 2130969531, 2130969532, 2130969533, 2130969543, 2130969544, 2130969545, 2130969613, 2130969616, 2130969660, 
      2130969661, 2130969662, 2130969663, 2130969664, 2130969689, 2130969690, 2130969691 };
  
  /**
   * Three entries, positions 0 to 2.
   */
  public static final int[] o9 = new int[] { 16842804, 2130969072, 2130969073 };
  
  /**
   * Eight entries, positions 0 to 7.
   */
  public static final int[] s9 = new int[] { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968717 };
}
