/*
 * Applies one fixed round of bitwise logic to the word-sized fields of a shared CipherState. It
 * reads some fields, builds intermediate values in others and XOR-folds results into long-lived
 * ones. Only AND, OR, NOT and XOR appear and there are no shifts, so every bit position of the
 * words runs the same boolean circuit independently of the others. There are no local variables:
 * many fields are reused as temporaries whose earlier values are read before they are reassigned,
 * so the statement order is part of the function. Each call leaves the state changed, so repeated
 * calls keep advancing it.
 */
package unnamed;

/**
 * Adapts the round to the BlockTransform interface; all of its work goes through the CipherState
 * given at construction.
 */
final class BitslicedRound implements BlockTransform {
	
	/**
	 * Held by reference, so every change permute makes is visible to any other code holding the same
	 * CipherState, and whatever that code writes feeds the next call.
	 */
	private CipherState state;
	
	/**
	 * Stores the given state without copying or checking it; a null here only fails later, with a
	 * NullPointerException at the first field access inside permute.
	 */
	BitslicedRound(CipherState state) {
		this.state = state;
	}
	
	@Override
	public final void permute(byte[] in, byte[] out) {
		// bq and ce are folded in first because both are overwritten further down, so their
		// incoming values must be consumed here.
		state.ce ^= state.bq;
		state.ce ^= state.z;
		state.bS ^= state.ce;
	
		state.br &= state.z;
		state.br ^= state.bU;
		// bU was read on the line above before being replaced with b ^ ad; swapping the two lines
		// would feed the new value into br instead of the incoming one.
		state.bU = state.b ^ state.ad;
		state.ce = state.bU ^ state.N;
		// The OR-then-XOR pair leaves N & ~bU. With N=1, bU=0 it gives (1|0)^0 = 1; with N=1, bU=1
		// it gives 1^1 = 0; with N=0 it gives bU^bU = 0. The same idiom recurs throughout the
		// round.
		state.bq = state.N | state.bU;
		state.bq ^= state.bU;
		state.av ^= state.bq;
		// bq is rebuilt from N | bU because its previous value has already been consumed into av.
		state.bq = state.N | state.bU;
		state.bq &= ~state.al;
		state.bq ^= state.bZ;
		state.bP ^= state.bq;
		state.bq = state.b & ~state.N;
		state.bq ^= state.ad;
		state.bq |= state.al;
		state.bq ^= state.bI;
		state.bq |= state.V;
		state.bq ^= state.av;
		// av is reused as a temporary only after its accumulated value was read into bq on the
		// line above.
		state.av = state.b ^ state.r;
		state.av &= state.z;
		state.av ^= state.bR;
		state.av = state.al & ~state.av;
		state.av ^= state.br;
	
		state.aV ^= state.av;
		state.A ^= state.aV;
		// aV is overwritten with A & ~Q only after its earlier value was folded into A; av
		// likewise was read before becoming Q | A.
		state.aV = state.A & ~state.Q;
		state.av = state.Q | state.A;
		state.bR = state.ad & state.b;
	
		state.bI = state.bR & state.al;
		state.bI ^= state.bL;
		state.bI &= ~state.V;
	
		state.bF ^= state.bR;
		state.as ^= state.bF;
		state.as |= state.V;
		state.bF = state.bR & ~state.N;
		state.bF ^= state.bU;
		state.bF |= state.al;
		state.bF ^= state.ce;
		state.aH ^= state.bF;
		state.aH |= state.F;
		state.aH ^= state.au;
		state.ag ^= state.aH;
		// aH and au are replaced only after their old values were folded into ag and aH; from here
		// on they hold masks against the new ag.
		state.aH = state.Q & ~state.ag;
		state.au = state.A & ~state.ag;
	
		state.bF = state.N | state.bR;
		state.bF ^= state.aN;
		// aN's incoming value was XORed into bF above. The pair that follows reduces to bR & N,
		// because (bR & ~N) ^ bR keeps exactly the bits of bR where N is 1.
		state.aN = state.bR & ~state.N;
		state.aN ^= state.bR;
		state.bU = state.aN & ~state.al;
		state.bU ^= state.aL;
		state.bI ^= state.bU;
		state.bI |= state.F;
		state.bI ^= state.bq;
	
		state.ai ^= state.bI;
		state.bI = state.g & state.ai;
	
		state.bq = state.g & ~state.ai;
		state.bq &= state.o;
		state.bq ^= state.ai;
	
		state.bh ^= state.ai;
		state.bU = state.ai & ~state.M;
		// aL and bU both become g & ai & ~M here. They start equal but diverge: bU is folded into
		// cf and masked by o, while aL later takes E and w.
		state.aL = state.g & state.bU;
		state.bU = state.g & state.bU;
		state.bU ^= state.ai;
		state.cf ^= state.bU;
		state.bU &= ~state.o;
		state.bU ^= state.ai;
	
		state.bL = state.M & ~state.ai;
		state.bZ = state.g & state.bL;
		state.bZ ^= state.bL;
		state.bZ &= ~state.o;
	
		// bL still holds M & ~ai; the next two lines turn it into o & ~(g & M & ~ai) before bh is
		// XORed in, and bh is reassigned only afterwards.
		state.bL = state.g & state.bL;
		state.bL = state.o & ~state.bL;
		state.bL ^= state.bh;
	
		// bh becomes M | ai only after its accumulated value was folded into bL above; bc takes g
		// & ~(M | ai) from it before bh is narrowed again.
		state.bh = state.M | state.ai;
		state.bc = state.g & ~state.bh;
		state.bI ^= state.bh;
		state.bI = state.o & ~state.bI;
	
		// bh & ~ai equals M & ~ai here, so bC ends as (g & ~(M & ~ai)) ^ (M | ai).
		state.bC = state.bh & ~state.ai;
		state.bC = state.g & ~state.bC;
		state.bC ^= state.bh;
	
		// bh is narrowed to M & ai; aT, be and bG below derive from this value, and bh keeps it
		// until it is masked with ~E further down.
		state.bh = state.M & state.ai;
		state.aT = state.bh ^ state.g;
		state.aT |= state.o;
	
		// ai & ~(M & ai) reduces to ai & ~M.
		state.be = state.ai & ~state.bh;
		state.bg = state.g & ~state.be;
		state.ao = state.bg & state.o;
	
		// ao took bg & o on the line above before bg is widened with OR, so the two differ
		// wherever o is 0.
		state.bg |= state.o;
		state.bg ^= state.cd;
	
		state.be = state.g & ~state.be;
		state.be ^= state.bh;
	
		state.aT ^= state.be;
	
		state.aO ^= state.bh;
		state.aO &= state.o;
		state.aO ^= state.cd;
	
		// cd's incoming value has been consumed by bg and aO, so it can now hold M ^ ai.
		state.cd = state.M ^ state.ai;
		state.bG = state.g & ~state.cd;
		state.bG ^= state.bh;
	
		state.bI ^= state.bG;
		state.cd ^= state.g;
	
		state.ao ^= state.cd;
	
		// aN still holds bR & N; folding it into cb starts the chain whose result is XORed into k.
		state.cb ^= state.aN;
		state.cb |= state.V;
		state.cb ^= state.bf;
		state.cb &= ~state.F;
		state.cb ^= state.bP;
	
		state.k ^= state.cb;
		// bR goes from ad & b to ad & ~(ad & b), that is ad & ~b, before N is ORed in.
		state.bR = state.ad & ~state.bR;
		state.bR |= state.N;
		state.bR ^= state.bY;
		state.bY = state.al & ~state.bR;
		state.bY ^= state.ce;
		state.am ^= state.bY;
	
		state.bR &= ~state.al;
		state.bR ^= state.bF;
	
		state.as ^= state.bR;
		state.as &= ~state.F;
		state.as ^= state.am;
		state.i ^= state.as;
		
		// All of these derive from the new i and G. as and bP both equal i & ~G; am, bY and cb
		// equal i & G; bR and bF equal i & G & ~y. Each copy is changed differently below, so they
		// cannot be merged.
		state.as = state.i & ~state.G;
		state.am = state.i & state.G;
		state.bR = state.am & ~state.y;
		state.bF = state.am & ~state.y;
		
		state.bY = state.i & state.G;
		// (i & ~G) ^ G equals i | G: where G is 1 the result is 1, and where G is 0 it is i.
		state.ce = state.i & ~state.G;
		state.ce ^= state.G;
		state.cb = state.i & state.G;
		state.bP = state.i & ~state.G;
	
		// bf = j & ~b feeds bw here and ap further down before bf is reassigned.
		state.bf = state.j & ~state.b;
		state.bw ^= state.bf;
		state.bw &= ~state.al;
		state.bw ^= state.br;
		state.bV ^= state.bw;
		// Once E is updated, the block below derives many masks from a, ac and E; aL, bC and bZ
		// take E by OR and are each finished with a single XOR.
		state.E ^= state.bV;
		state.aL |= state.E;
		state.aL ^= state.bq;
		state.bC |= state.E;
		state.bC ^= state.be;
		state.bZ |= state.E;
		state.bZ ^= state.aT;
		state.bN ^= state.E;
		// aT = a | E, so be = aT & ~E reduces to a & ~E, and bV = (ac & ~aT) ^ aT reduces to ac |
		// a | E because the two terms share no bits.
		state.aT = state.a | state.E;
		state.be = state.aT & ~state.E;
		state.bq = state.ac & ~state.be;
		state.bq ^= state.a;
		state.bV = state.ac & ~state.aT;
		state.bV ^= state.aT;
		state.bw = state.ac & ~state.aT;
		state.br = state.a & state.E;
		state.aN = state.ac & state.br;
		state.aN ^= state.a;
		// cd and bG both start as ac & a & E; only bG gets E XORed in, giving E & ~(ac & a).
		state.cd = state.ac & state.br;
		state.bG = state.ac & state.br;
		state.bG ^= state.E;
		state.aD = state.a & ~state.E;
		state.bw ^= state.aD;
		// ac & aD is written into bp, aJ, aS, ch and finally aD itself; aD must be overwritten
		// last because the other copies read it.
		state.bp = state.ac & state.aD;
		state.az = state.aD ^ state.ac;
		state.aJ = state.ac & state.aD;
		state.aJ ^= state.E;
		state.aS = state.ac & state.aD;
		state.ch = state.ac & state.aD;
		state.ch ^= state.br;
		state.aD = state.ac & state.aD;
		// bh still holds M & ai; it is masked with ~E and combined with bc, after which bc is
		// reused as (ac & E) ^ (a & E), that is (ac ^ a) & E.
		state.bh &= ~state.E;
		state.bh ^= state.bc;
		state.bc = state.ac & state.E;
		state.bc ^= state.br;
		// ci first holds E & ~a for bp and is then narrowed in place to ac & E & ~a.
		state.ci = state.E & ~state.a;
		state.bp ^= state.ci;
		state.ci = state.ac & state.ci;
		state.bI |= state.E;
		state.bI ^= state.bL;
		state.bL = state.ac & state.E;
		state.bL ^= state.a;
		state.cf &= ~state.E;
		state.cf ^= state.aO;
		state.bg &= ~state.E;
		state.bg ^= state.ao;
		// ao's previous value was consumed by bg; it now holds a ^ E, and aO takes ac & ~(a ^ E)
		// before ao is narrowed the same way and XORed with a.
		state.ao = state.a ^ state.E;
		state.aO = state.ac & ~state.ao;
		state.ci ^= state.ao;
		state.aS ^= state.ao;
		state.ao = state.ac & ~state.ao;
		state.ao ^= state.a;
		state.bU &= ~state.E;
		state.bU ^= state.aF;
		state.ap ^= state.bf;
		state.bs ^= state.ap;
		state.aR ^= state.bs;
		// H & ~aR ^ n selects per bit: where H is 1 the result is ~aR ^ n, where H is 0 it is n.
		// With H=1, aR=0, n=0 the bit becomes 1.
		state.aR = state.H & ~state.aR;
		state.aR ^= state.n;
	
		state.O ^= state.aR;
		// aR and n both become y & ~O, bs and ap both O | y; the four copies diverge further down,
		// where terms built from c are folded into each differently.
		state.aR = state.y & ~state.O;
		state.n = state.y & ~state.O;
		state.bs = state.O | state.y;
		state.ap = state.O | state.y;
		// (r | b) ^ b reduces to r & ~b: with r=1, b=0 it gives 1, and with b=1 it gives 1^1 = 0.
		state.bf = state.r | state.b;
		state.bf ^= state.b;
		state.bf &= state.z;
		state.bf ^= state.ca;
		state.aM ^= state.bf;
		state.aM = state.H & ~state.aM;
		state.aM ^= state.bS;
	
		state.m ^= state.aM;
		// From here L is updated and then drives a long run of L-masked updates to aq, s, bK, aA,
		// aw, ay, ax, bv and aG; each field is read before the line that overwrites it.
		state.ba &= ~state.c;
		state.ba ^= state.bJ;
		state.aC ^= state.ba;
		state.aC |= state.ae;
		state.aC ^= state.bu;
		state.L ^= state.aC;
		state.aq &= state.L;
		state.aq ^= state.s;
		state.aq |= state.aj;
		// s is reassigned only after its previous value was read into aq above.
		state.s = state.L & state.ax;
		state.s ^= state.an;
		state.s |= state.bA;
		state.bK &= state.L;
		state.bK ^= state.aQ;
		state.aA = state.L & ~state.aA;
		state.aA ^= state.by;
		state.aw &= state.L;
		state.aw ^= state.ay;
		state.aw |= state.aj;
		// ay's previous value was folded into aw two lines above; it now becomes (L & ~bo) ^ aB,
		// while bo itself is kept for later.
		state.ay = state.L & ~state.bo;
		state.ay ^= state.aB;
		state.s ^= state.ay;
		state.ax &= state.L;
		state.ax ^= state.bO;
		state.ax |= state.bA;
		state.bv &= state.L;
		state.bv ^= state.at;
		state.bv &= ~state.aj;
		state.aG = state.L & ~state.aG;
		state.aG ^= state.ar;
		state.aq ^= state.aG;
		state.q ^= state.aq;
		// After q is updated, this block mirrors the earlier one built from i and G, combining q,
		// G, i, y and a into aB, bR, an, bY, bO and cb.
		state.aq = state.G & state.q;
		state.cb ^= state.aq;
		state.cb |= state.y;
		state.aG = state.G & ~state.aq;
		state.aG = state.i & ~state.aG;
		state.aG ^= state.aq;
		state.ar = state.i & state.aq;
		state.at = state.i & state.q;
		state.bO = state.at & ~state.y;
		state.bO ^= state.ce;
		state.at |= state.y;
		state.ay = state.G & ~state.q;
		state.ay ^= state.i;
		state.bF ^= state.ay;
		state.bF &= ~state.a;
		state.aB = state.q & ~state.G;
		state.by = state.i & state.aB;
		state.by ^= state.aq;
		state.by |= state.y;
		state.by ^= state.aG;
		state.bY ^= state.aB;
		state.aG = state.bY & ~state.y;
		state.aG ^= state.as;
		state.aG &= ~state.a;
		state.aG ^= state.bO;
		state.bY = state.y & ~state.bY;
		state.bY ^= state.as;
		state.bY |= state.a;
	
		state.bO = state.aB & ~state.a;
		state.aB |= state.y;
		// aq = q | G, so aQ is first aq ^ i and then aq & ~G, which is q & ~G.
		state.aq = state.q | state.G;
		state.aQ = state.aq ^ state.i;
		state.cb ^= state.aQ;
		state.aQ = state.aq & ~state.G;
		state.bP ^= state.aQ;
		state.an = state.bP | state.y;
		state.an ^= state.am;
		state.an &= ~state.a;
	
		state.bP |= state.y;
		state.bP ^= state.ay;
	
		state.bY ^= state.bP;
		// i & ~aq and aq share no set bits, so XORing them gives aq | i, that is q | G | i.
		state.bP = state.i & ~state.aq;
		state.bP = state.aq ^ state.bP;
	
		state.bP = state.y & ~state.bP;
		state.bP ^= state.ce;
		state.bO ^= state.bP;
		state.bP = state.q ^ state.G;
	
		state.ce = state.i & state.bP;
		state.ce ^= state.aQ;
	
		state.aB ^= state.ce;
		state.aB &= ~state.a;
		state.aB ^= state.by;
		state.at ^= state.bP;
		state.bF ^= state.at;
		state.bR ^= state.bP;
		state.bR |= state.a;
		state.bR ^= state.cb;
		state.ar ^= state.bP;
		state.ar &= state.y;
		state.ar ^= state.as;
		state.an ^= state.ar;
	
		state.bl &= state.L;
		state.bl ^= state.bB;
		state.ax ^= state.bl;
		state.bo = state.L & ~state.bo;
		state.bo ^= state.bD;
		state.bo |= state.bA;
		state.bd = state.L & ~state.bd;
		state.bd ^= state.bk;
		state.bd &= ~state.aj;
		state.bd ^= state.aA;
	
		// w is updated next; bh, aL, bC and cf are then each masked by w and folded into D, H, Z
		// and ad respectively.
		state.w ^= state.bd;
	
		state.bh = state.w & ~state.bh;
		state.bh ^= state.bg;
	
		state.D ^= state.bh;
		state.aL &= state.w;
		state.aL ^= state.bU;
		state.H ^= state.aL;
		state.bC = state.w & ~state.bC;
		state.bC ^= state.bI;
	
		state.Z ^= state.bC;
		state.cf = state.w & ~state.cf;
		state.cf ^= state.bZ;
	
		state.ad ^= state.cf;
	
		state.bn = state.L & ~state.bn;
		state.bn ^= state.bM;
		state.bo ^= state.bn;
		state.bn = state.ah & state.bo;
		state.bn ^= state.ax;
	
		// The new ak selects between alternatives in many of the following lines: ch, bq, aT, aJ,
		// bV and others are either masked by ~ak or ORed with it.
		state.ak ^= state.bn;
	
		state.bn = state.ch & ~state.ak;
		state.bn ^= state.ao;
		state.bn = state.M & ~state.bn;
		state.ao = state.bq & ~state.ak;
		state.ao ^= state.bG;
	
		state.aT &= ~state.ak;
		state.aT ^= state.aN;
		state.aT = state.M & ~state.aT;
		state.aJ &= ~state.ak;
		state.aJ ^= state.bq;
	
		state.aN = state.ak & ~state.bp;
		state.aN ^= state.br;
	
		state.bV &= ~state.ak;
		state.bV ^= state.E;
	
		state.aT ^= state.bV;
		state.aT |= state.U;
		state.bV = state.bq & ~state.ak;
		state.bV ^= state.ch;
		state.bV &= state.M;
	
		state.bL |= state.ak;
		state.bL ^= state.az;
	
		state.bV ^= state.bL;
		state.aT ^= state.bV;
	
		state.l ^= state.aT;
		state.an &= ~state.ak;
		state.an ^= state.bY;
	
		state.F ^= state.an;
	
		// All of these derive from F and ad: aT = F & ~ad, bV = F & ad, bL = ad & ~F, az = F &
		// ~ad, bG = F ^ ad and bM = ad & ~F. aT matches az and bL matches bM, but each is changed
		// differently later.
		state.an = state.F | state.ad;
		state.aT = state.an & ~state.ad;
		state.bV = state.ad & state.F;
		state.bL = state.ad & ~state.bV;
		state.az = state.F & ~state.ad;
		state.bG = state.F ^ state.ad;
		state.bM = state.ad & ~state.F;
	
		state.aS &= ~state.ak;
		state.aS ^= state.be;
	
		state.be = state.ak | state.ci;
		state.be ^= state.bw;
		state.be = state.M & ~state.be;
		state.be ^= state.aJ;
		state.aG |= state.ak;
		state.aG ^= state.bF;
		state.aG ^= state.bA;
		state.bF = state.ak & ~state.a;
		state.bF ^= state.ch;
		state.bF &= state.M;
		state.bF ^= state.aN;
		state.bF |= state.U;
		state.bF ^= state.be;
	
		state.j ^= state.bF;
	
		state.cd &= ~state.ak;
		state.cd ^= state.aD;
		state.cd = state.M & ~state.cd;
		state.cd ^= state.ao;
		state.bc |= state.ak;
		state.bc ^= state.bp;
		state.bn ^= state.bc;
		state.aB = state.ak & ~state.aB;
		state.aB ^= state.bY;
		state.B ^= state.aB;
	
		// aB's previous value has already been folded into B, so it is free to be reused as a ~ak
		// mask.
		state.aB = state.a & ~state.ak;
		state.aB ^= state.bN;
		state.aB = state.M & ~state.aB;
		state.bO &= ~state.ak;
	
		state.bO ^= state.bR;
		state.P ^= state.bO;
		// bO, bR, bY, bp and ao all start as H & P; bN is H & ~P, and bc becomes (H & ~P) ^ P,
		// which is H | P.
		state.bO = state.H & state.P;
		state.bR = state.H & state.P;
		state.bN = state.H & ~state.P;
		state.bY = state.H & state.P;
		state.bc = state.H & ~state.P;
		state.bc ^= state.P;
		state.bp = state.H & state.P;
		state.ao = state.H & state.P;
		state.bq |= state.ak;
		state.bq ^= state.aO;
		state.aB ^= state.bq;
		state.aB &= ~state.U;
		state.aB ^= state.cd;
	
		state.aj ^= state.aB;
	
		state.aB = state.aj ^ state.F;
		state.br |= state.ak;
		state.br ^= state.ci;
		state.br = state.M & ~state.br;
		state.br ^= state.aS;
		state.br |= state.U;
		state.br ^= state.bn;
		state.br ^= state.ah;
		state.bo |= state.ah;
		state.bo ^= state.ax;
	
		state.aa ^= state.bo;
	
		// bo = (K & ~(C | aa)) ^ aa; the two terms share no bits, so this is aa | (K & ~C).
		state.bo = state.C | state.aa;
		state.bo = state.K & ~state.bo;
		state.bo ^= state.aa;
		// ax = aa & ~C, so bn = aa & ~ax reduces to aa & C.
		state.ax = state.aa & ~state.C;
		state.bn = state.aa & ~state.ax;
		state.aS = state.S | state.bn;
		state.ci = state.K & state.ax;
		state.ci ^= state.ax;
		state.bW ^= state.ax;
		state.bW &= ~state.S;
		state.bW ^= state.bt;
		state.bW &= state.g;
		state.cd = state.K & state.ax;
		state.bz ^= state.ax;
		state.bW ^= state.bz;
		state.bW &= ~state.ai;
		state.bz = state.K & ~state.aa;
		state.aY ^= state.aa;
		state.aY &= ~state.S;
		state.aY ^= state.aa;
		state.aY &= state.g;
		state.aY ^= state.bo;
		state.aY |= state.ai;
		state.bo = state.aa & ~state.S;
		state.bo ^= state.ci;
		state.bo &= state.g;
		state.bo ^= state.bi;
		state.bo |= state.ai;
		// bi's earlier value was folded into bo above; it now holds C & ~aa and is refined in
		// several steps below.
		state.bi = state.C & ~state.aa;
		state.bq = state.K & ~state.bi;
		state.bq ^= state.aa;
		state.bq |= state.S;
		state.bq ^= state.cd;
		state.bq &= state.g;
		state.cd = state.K & ~state.bi;
		state.cd &= ~state.S;
		state.aO = state.bi & ~state.S;
		state.bi = state.K & state.bi;
		state.bi ^= state.C;
		state.bi &= state.S;
		state.bi = state.g & ~state.bi;
		state.aD = state.C & state.aa;
		state.bF = state.K & state.aD;
		state.bF ^= state.aa;
		state.bF &= ~state.S;
		state.bF ^= state.ci;
		state.bF = state.g & ~state.bF;
		state.aD ^= state.K;
		state.aD &= state.S;
		state.aD ^= state.bt;
		state.aD &= state.g;
		// bt's incoming value was consumed by bW and aD; from here it holds C ^ aa and is reused
		// for ci, aS and bn.
		state.bt = state.C ^ state.aa;
		state.ci = state.K & ~state.bt;
		state.ci ^= state.bn;
		state.aS ^= state.ci;
		state.aD ^= state.aS;
		state.aS = state.bt ^ state.K;
		state.ci = state.aS ^ state.S;
		state.bi ^= state.ci;
		state.aY ^= state.bi;
	
		state.d ^= state.aY;
		// bc, which still holds H | P, is masked with ~d right after d is updated.
		state.bc &= ~state.d;
		state.aY = state.d & state.H;
		state.bz ^= state.bt;
		state.cd ^= state.bz;
		state.bF ^= state.cd;
		state.bo ^= state.bF;
	
		state.f ^= state.bo;
		// Combinations of the new f and Z: cd = (f | Z) & ~Z = f & ~Z, equal to bz; bi = f & Z; ci
		// = Z & ~(f & Z) = Z & ~f.
		state.bo = state.f ^ state.Z;
		state.bF = state.f | state.Z;
		state.cd = state.bF & ~state.Z;
		state.bz = state.f & ~state.Z;
		state.bi = state.Z & state.f;
		state.ci = state.Z & ~state.bi;
		state.bn = state.K & state.bt;
		state.bn ^= state.ax;
		state.aO ^= state.bn;
		state.bn = state.g & state.aO;
		state.bn ^= state.aO;
		state.bn |= state.ai;
		state.bn ^= state.aD;
	
		state.x ^= state.bn;
	
		state.aB &= ~state.x;
		state.bn = state.K & ~state.bt;
		state.bn ^= state.bt;
		state.bn |= state.S;
		state.bn ^= state.aS;
		state.bq ^= state.bn;
		state.bW ^= state.bq;
		state.r ^= state.bW;
	
		state.bx = state.L & ~state.bx;
		state.bx ^= state.aE;
		state.bv ^= state.bx;
	
		state.e ^= state.bv;
		// From here e is combined with Q, A, ag and m; bX = A & e, and bv = e & ~(A & e) reduces
		// to e & ~A.
		state.bT |= state.e;
		state.bT ^= state.bX;
		state.bT = state.m & ~state.bT;
		state.bX = state.A & state.e;
		state.bv = state.e & ~state.bX;
		state.bx = state.Q | state.bv;
		state.bx ^= state.bX;
		state.aE = state.ag | state.bx;
		state.bW = state.ag | state.bv;
		state.av ^= state.bv;
		state.bv ^= state.Q;
		// bq is computed twice as Q | bX: first XORed with e and consumed by aV, then recomputed
		// and XORed with bX to give Q & ~bX.
		state.bq = state.Q | state.bX;
		state.bq ^= state.e;
		state.aV ^= state.bX;
		state.aV |= state.ag;
		state.aV ^= state.bq;
		state.bq = state.Q | state.bX;
		state.bq ^= state.bX;
		state.bq |= state.ag;
		state.bn = state.Q | state.bX;
		state.aS = state.aX & state.e;
		state.aS ^= state.cc;
		state.aS = state.m & ~state.aS;
		state.bt = state.e & ~state.Q;
		state.aD = state.ag | state.bt;
		state.aD ^= state.bv;
		state.aX &= ~state.e;
		state.aX ^= state.bH;
		state.bT ^= state.aX;
		state.cc |= state.e;
		state.cc ^= state.bm;
		state.bm = state.A & ~state.e;
		state.aZ |= state.e;
		state.aZ ^= state.bQ;
		state.aS ^= state.aZ;
		state.bE &= state.e;
		state.bE ^= state.bH;
		state.bH = state.A ^ state.e;
		state.bn ^= state.bH;
		state.bn &= ~state.ag;
		state.aZ = state.bH & ~state.Q;
		state.aX = state.Q | state.bH;
		state.aX ^= state.bm;
		state.au ^= state.aX;
		state.aX = state.bH & ~state.Q;
		state.aX ^= state.A;
		state.aU &= ~state.e;
		state.aU ^= state.bQ;
		state.aU = state.m & state.aU;
		state.aU ^= state.cc;
		state.cc = state.ag & ~state.aU;
		state.cc ^= state.bT;
		state.al ^= state.cc;
	
		state.aU &= ~state.ag;
		state.aU ^= state.bT;
		// ab absorbs aU; below, aU and bT both take ab | D, cc = (ab | D) ^ D reduces to ab & ~D,
		// and bQ = D ^ ab.
		state.ab ^= state.aU;
		state.aU = state.ab | state.D;
	
		state.bT = state.ab | state.D;
		state.cc = state.ab | state.D;
		state.cc ^= state.D;
		state.bQ = state.D ^ state.ab;
		state.aW &= ~state.e;
		state.aW ^= state.cg;
		state.aW = state.m & state.aW;
		state.aW ^= state.bE;
		state.bE = state.ag | state.aW;
		state.bE ^= state.aS;
	
		state.J ^= state.bE;
		// bE = d & ~J, so cg = d & ~bE reduces to d & J, the same as bm; aO = d | (J & ~d) reduces
		// to d | J.
		state.bE = state.d & ~state.J;
		state.cg = state.d & ~state.bE;
		state.bm = state.J & state.d;
		state.bv = state.J & ~state.d;
		state.aO = state.d | state.bv;
		// ax and be both take J & ~d & l, aJ and bw both l & ~(J | d), and cf = (J | d) & l covers
		// the remaining bits of l.
		state.ax = state.bv & state.l;
		state.be = state.bv & state.l;
		state.aN = state.J ^ state.d;
		state.ch = state.J | state.d;
		state.aJ = state.l & ~state.ch;
		state.bw = state.l & ~state.ch;
		state.cf = state.ch & state.l;
		state.aW &= state.ag;
		state.aW ^= state.aS;
	
		state.X ^= state.aW;
		state.aW = state.e & ~state.Q;
		state.aW ^= state.bH;
		state.bq ^= state.aW;
		state.aW = state.e & ~state.A;
		state.aS = state.aW & ~state.Q;
		state.aS ^= state.bX;
		state.bZ = state.aW & ~state.Q;
		state.bZ ^= state.aW;
		state.bn ^= state.bZ;
		state.aW &= ~state.Q;
		state.aW ^= state.bH;
		state.aE ^= state.aW;
		state.aW = state.e & ~state.Q;
		state.aW ^= state.bX;
		state.aW &= ~state.ag;
		// bX is redefined as e | A only after its earlier value A & e was used by aS and aW.
		state.bX = state.e | state.A;
		state.aW ^= state.bX;
		state.bH = state.bX & ~state.Q;
		state.bH ^= state.bX;
		state.bH &= state.ag;
		state.bH ^= state.bt;
		// (Q | bX) ^ bX reduces to Q & ~bX; bC below takes bX & ~e, which with bX = e | A is A &
		// ~e.
		state.bt = state.Q | state.bX;
		state.bt ^= state.bX;
		state.bZ = state.ag | state.bt;
		state.bZ ^= state.bx;
		state.bW ^= state.bt;
		state.bx = state.bt & state.ag;
		state.bC = state.bX & ~state.e;
		state.aH ^= state.bC;
		state.bx ^= state.bC;
		state.bC = state.ag | state.bC;
		state.bC ^= state.bt;
		state.aZ ^= state.bX;
		state.aZ |= state.ag;
		state.aZ ^= state.av;
		state.aP = state.L & ~state.aP;
		state.aP ^= state.aK;
		state.aw ^= state.aP;
	
		state.c ^= state.aw;
	
		// Once c is updated, the block below builds masks from c, O, y, G and A; aK holds c ^ O
		// until ar reads it, then becomes y ^ c.
		state.aw = state.A & ~state.c;
		state.aw ^= state.c;
		state.aP = state.c & ~state.O;
		state.aK = state.c ^ state.O;
		state.av = state.c & ~state.y;
		state.bX = state.av & ~state.O;
		state.bs ^= state.av;
		state.bs = state.G & ~state.bs;
		state.av = state.c & ~state.k;
		state.bt = state.O | state.c;
		state.bI = state.y & state.c;
		state.aL = state.bI & ~state.O;
		state.bX ^= state.bI;
		state.bX |= state.G;
		state.bt ^= state.bI;
		state.bt ^= state.G;
		state.bU = state.c & ~state.bI;
		state.bh = state.O | state.bU;
		state.bg = state.bh & ~state.G;
		state.bh |= state.G;
		state.aP ^= state.bU;
		state.bd = state.bI & ~state.G;
		state.aA = state.c & ~state.G;
		state.bk = state.y & ~state.c;
		state.bl = state.bk & ~state.O;
		state.bB = state.bk & ~state.O;
		state.bB ^= state.c;
		state.bB &= state.G;
		state.bB ^= state.bU;
		state.aR ^= state.bk;
		state.aR &= ~state.G;
		// bk changes meaning several times: first y & ~c, then y | c, then O | y | c, and later G
		// is ORed in; each version is read before the next replaces it.
		state.bk = state.y | state.c;
		state.bl ^= state.bk;
		state.aA ^= state.bl;
		state.bl = state.O | state.bk;
		state.bl ^= state.bI;
		state.bl |= state.G;
		state.bl ^= state.bk;
		state.bk = state.O | state.bk;
		state.bs ^= state.bk;
		state.bd ^= state.bk;
		state.bk |= state.G;
		state.bI = state.c & ~state.O;
		state.ar = state.bI & ~state.G;
		state.ar ^= state.aK;
		state.aK = state.y ^ state.c;
		state.as = state.O | state.aK;
		state.as |= state.G;
		state.bP = state.O | state.aK;
		state.bP ^= state.c;
		state.as ^= state.bP;
		state.n ^= state.aK;
		state.bk ^= state.n;
		state.n = state.aK & ~state.O;
		state.n &= state.G;
		state.n ^= state.bI;
		state.ap ^= state.aK;
		state.aR ^= state.ap;
		state.aL ^= state.aK;
		state.bX ^= state.aL;
		state.aK ^= state.O;
		state.bg ^= state.aK;
	
		state.bj &= ~state.L;
		state.bj ^= state.bD;
		state.bA = state.bj & ~state.bA;
		state.bA ^= state.bK;
		state.bK = state.ah & state.bA;
		state.bK ^= state.s;
	
		state.I ^= state.bK;
	
		state.aZ |= state.I;
		state.aZ ^= state.aH;
		state.bC &= ~state.I;
		state.bC ^= state.bx;
		state.bC = state.Y & ~state.bC;
		state.bx = state.A & state.I;
		state.aH = state.bx & ~state.k;
		// bK = I | c, so bD = bK & ~c is I & ~c; aK and aL both take A & ~(I & ~c) before bD is
		// reduced the same way, XORed with c and masked by ~k.
		state.bK = state.I | state.c;
		state.bj = state.bK | state.k;
	
		state.bD = state.bK & ~state.c;
		state.aK = state.A & ~state.bD;
		state.aL = state.A & ~state.bD;
		state.bD = state.A & ~state.bD;
		state.bD ^= state.c;
		state.bD &= ~state.k;
		state.ap = state.A & ~state.bK;
	
		state.ap |= state.k;
	
		state.bI = state.c & state.I;
		state.aL ^= state.bI;
		state.bP = state.aL & ~state.k;
		state.cb = state.c & ~state.bI;
		state.at = state.A & state.bI;
		state.at ^= state.bI;
		state.bj ^= state.at;
		state.bW &= ~state.I;
		state.bW ^= state.aD;
		state.bW = state.Y & ~state.bW;
		state.bW ^= state.aZ;
		
	
		state.V ^= state.bW;
		state.bW = state.V & state.an;
		state.aX &= ~state.I;
		state.aX ^= state.bH;
		state.aX = state.Y & ~state.aX;
		state.bH = state.I & ~state.c;
		state.aZ = state.A & state.bH;
		state.aZ ^= state.bI;
		state.aH ^= state.aZ;
		state.aH &= state.aI;
		state.aH ^= state.bj;
		state.aH &= ~state.bb;
		state.aZ &= state.aI;
		state.bj = state.A & state.bH;
		state.bj ^= state.bK;
		state.bj |= state.k;
		state.bj ^= state.aw;
		state.bj = state.aI & ~state.bj;
		state.aS |= state.I;
		state.aS ^= state.bq;
		state.aX ^= state.aS;
		state.v ^= state.aX;
		// aS and aX both become D & ~(f ^ v); bq = (v & ~f) ^ f reduces to v | f.
		state.aX = state.f ^ state.v;
		state.aS = state.D & ~state.aX;
		state.aX = state.D & ~state.aX;
		state.bq = state.v & ~state.f;
		state.bq ^= state.f;
		state.aw = state.A & ~state.I;
		state.aw ^= state.bI;
		state.bP ^= state.aw;
		state.bP = state.aI & ~state.bP;
		state.aw = state.A & ~state.I;
		state.aw ^= state.c;
		state.aw &= ~state.k;
		state.aw ^= state.aL;
		state.aw &= state.aI;
		state.aL = state.c & ~state.I;
		state.bI = state.A & state.aL;
		state.bI ^= state.I;
		state.bI |= state.k;
		state.bK = state.aL ^ state.A;
		state.aD = state.k & state.bK;
		state.aD ^= state.bx;
		state.aD &= state.aI;
		state.bx = state.bK & ~state.k;
		state.av ^= state.bK;
		state.aw ^= state.av;
		state.aw &= ~state.bb;
		state.aL = state.A & state.aL;
		state.bI ^= state.aL;
		state.bI &= state.aI;
		state.aL = state.I ^ state.c;
		state.av = state.A & ~state.aL;
		state.av ^= state.bH;
		state.av &= state.k;
		state.av ^= state.at;
		state.av = state.aI & ~state.av;
		state.bx ^= state.aL;
		state.aD ^= state.bx;
		state.aD |= state.bb;
		state.bx = state.aL ^ state.k;
		state.bP ^= state.bx;
	
		state.aw ^= state.bP;
	
		// N absorbs aw; the long section below combines N, F, V, aj, al, x and ad, mostly through
		// y | N and y & ~N masks.
		state.N ^= state.aw;
		state.aw = state.N | state.F;
		state.aw &= ~state.V;
		state.bP = state.F & ~state.N;
		state.bW ^= state.bP;
		state.bW = state.al & ~state.bW;
		state.bP = state.N | state.F;
		state.bP ^= state.an;
		state.bx = state.bP & state.V;
		state.bP &= state.V;
		state.at = state.N | state.F;
		state.at ^= state.bV;
		state.bH = state.V & ~state.at;
		state.bG = state.N | state.bG;
		state.bG ^= state.F;
		// (aj & ~N) ^ aj reduces to aj & N; by is then masked by ~F into ce and by ~x into aQ.
		state.by = state.aj & ~state.N;
		state.by ^= state.aj;
		state.ce = state.by & ~state.F;
		state.aQ = state.by & ~state.x;
	
	
		state.aq = state.an & ~state.N;
		state.aq ^= state.aT;
		state.bP ^= state.aq;
		state.bP = state.al & ~state.bP;
		// (N | aj) ^ aj reduces to N & ~aj; ay and aq both end as N & ~aj & F.
		state.aq = state.N | state.aj;
		state.aq ^= state.aj;
		state.ay = state.aq & state.F;
		state.aq &= state.F;
		state.am = state.N | state.bL;
		state.aC = state.V | state.am;
		state.aC ^= state.at;
		state.bW ^= state.aC;
		state.bx ^= state.am;
		state.bx = state.al & ~state.bx;
		state.bL = state.N | state.bL;
		state.bL ^= state.an;
		state.bH ^= state.bL;
		state.am = state.F & ~state.N;
		state.am = state.bM ^ state.am;
		state.am &= ~state.V;
		state.am ^= state.bL;
		state.am &= state.al;
		state.aC = state.az & ~state.N;
		state.aC = state.ad ^ state.aC;
		state.aw ^= state.aC;
		state.bP ^= state.aw;
		state.aw = state.az & ~state.N;
		state.at = state.N | state.aj;
		state.at = state.F & ~state.at;
		state.at = state.x | state.at;
		state.bu = state.N | state.an;
		state.ae = state.N | state.aT;
		state.ae ^= state.bV;
		state.ae = state.V & ~state.ae;
		state.ae ^= state.bu;
		state.am ^= state.ae;
		state.an ^= state.N;
		state.an &= state.V;
		// (N | aT) ^ aT reduces to N & ~aT; ae is reread by bu and aT below.
		state.ae = state.N | state.aT;
		state.ae ^= state.aT;
		state.an ^= state.ae;
		state.an &= state.al;
		state.bu = state.ae & ~state.V;
		state.bu ^= state.bL;
		state.bx ^= state.bu;
		state.az &= ~state.N;
		state.az ^= state.bV;
		state.bV = state.V & ~state.az;
		state.bV ^= state.bG;
		state.bG = state.N | state.ad;
		state.bG = state.V & ~state.bG;
		state.bG ^= state.aC;
		state.an ^= state.bG;
	
		state.bG = state.N | state.aj;
		state.aC = state.V & ~state.N;
		state.aC ^= state.aw;
		state.aC = state.al & ~state.aC;
		state.aC ^= state.bV;
		state.bV = state.aj ^ state.N;
		state.ce ^= state.bV;
		state.ce |= state.x;
		state.aT ^= state.N;
		state.aT &= state.V;
		state.aT ^= state.ae;
		state.aT = state.al & ~state.aT;
		state.aT ^= state.bH;
	
		state.bH = state.bM ^ state.N;
		state.bH = state.V & ~state.bH;
		state.bH ^= state.az;
		state.bH &= state.al;
		state.bM &= ~state.N;
		state.bM = state.F ^ state.bM;
		state.bM = state.V & ~state.bM;
		state.bH ^= state.bM;
		state.bM = state.aj & ~state.N;
		state.bM = state.F | state.bM;
		state.bM ^= state.bV;
		state.bM |= state.x;
	
		state.aK ^= state.aL;
		state.ap ^= state.aK;
		state.bj ^= state.ap;
	
		state.ap = state.k & state.aL;
		state.ap ^= state.bK;
		state.bI ^= state.ap;
		state.aD ^= state.bI;
	
		// R is updated and then combined with bF, cd, bi, bz, f, Z, br, J and B; temporaries such
		// as ba, ae and bu are rebuilt from R several times, each read before replacement.
		state.R ^= state.aD;
		state.aD = state.bF & ~state.R;
		state.bI = state.bF & ~state.R;
		state.bI ^= state.cd;
		state.ap = state.br & state.bI;
		state.bK = state.bi & ~state.R;
	
		state.bK &= state.br;
		state.aK = state.bz & ~state.R;
		state.aK ^= state.ci;
		state.aK = state.J & ~state.aK;
		// az = ((R | f) ^ Z) & br, while ae = (f & ~R) ^ Z.
		state.az = state.R | state.f;
		state.az ^= state.Z;
		state.az &= state.br;
		state.ae = state.f & ~state.R;
		state.ae ^= state.Z;
		state.aw = state.f & ~state.R;
		state.aw ^= state.bF;
		state.aw &= state.br;
		state.bu = state.f & ~state.R;
		state.bu ^= state.cd;
		state.aw ^= state.bu;
		state.aw = state.J & ~state.aw;
		state.bu = state.R | state.bi;
		state.bL = state.br & ~state.bu;
	
		state.ba = state.bz ^ state.R;
		state.bK ^= state.ba;
	
		state.ba = state.bF & ~state.R;
		state.ba ^= state.f;
		state.ba |= state.br;
		state.ba ^= state.ae;
	
		state.bJ = state.bo ^ state.R;
		state.bJ &= state.br;
		state.bJ ^= state.aD;
		state.bJ = state.J & ~state.bJ;
		state.bJ ^= state.ba;
	
		state.ba = state.R | state.bo;
		state.ba = state.br & state.ba;
		state.ba ^= state.bI;
		state.aK ^= state.ba;
	
		state.ba = state.f & ~state.R;
		state.ba ^= state.bo;
		state.ba = state.br & ~state.ba;
		state.bz = state.bz & ~state.R;
		state.bz ^= state.bF;
		state.bF = state.R | state.f;
		state.bF ^= state.bi;
		state.bF |= state.br;
		state.bF ^= state.bu;
		state.bF &= state.J;
		state.bF ^= state.bK;
		// The B & ~x and x & B forms gate each candidate per bit, so bits where B is 0 contribute
		// nothing from these terms.
		state.bF = state.B & ~state.bF;
	
		state.cd = state.R | state.cd;
		state.cd ^= state.bi;
		state.ap ^= state.cd;
		state.cd = state.ci ^ state.R;
		state.bK = state.br & state.cd;
		state.bK ^= state.ae;
		state.ae = state.cd ^ state.br;
		state.aw ^= state.ae;
		state.bF ^= state.aw;
		state.bF ^= state.aI;
		state.cd = state.br & ~state.cd;
		state.cd ^= state.bz;
		state.cd &= state.J;
		state.cd ^= state.ci;
		state.cd = state.B & ~state.cd;
		
		// (f & ~R) ^ f reduces to f & R: with f=1, R=1 it gives 0^1 = 1, and with f=1, R=0 it
		// gives 1^1 = 0.
		state.ci = state.f & ~state.R;
		state.ci ^= state.f;
		state.ba ^= state.ci;
		state.ba = state.J & ~state.ba;
		state.ba ^= state.ap;
		state.cd ^= state.ba;
	
		// U absorbs the final cd value; cd is then reused as (R | Z) ^ bi for the chain that
		// updates g.
		state.U ^= state.cd;
	
		state.cd = state.R | state.Z;
		state.cd ^= state.bi;
		state.az ^= state.cd;
		state.az = state.J & ~state.az;
		state.az ^= state.bK;
		state.az &= state.B;
		state.az ^= state.bJ;
	
		state.g ^= state.az;
		state.az = state.R | state.f;
		state.bL ^= state.az;
		state.bo = state.bo & ~state.R;
		state.bo &= state.J;
		state.bo ^= state.bL;
		state.bo &= state.B;
		state.bo ^= state.aK;
	
		state.u ^= state.bo;
		state.aL = state.A & state.aL;
		state.aL ^= state.cb;
		state.aZ ^= state.aL;
		state.aZ |= state.bb;
		state.aZ ^= state.bj;
		
		// The round ends by folding aZ into T and leaving derived masks in aZ, bj, aL and cb: aL =
		// (ab | T) ^ T reduces to ab & ~T, and cb = T & ~ab.
		state.T ^= state.aZ;
		state.aZ = state.T | state.D;
	
		state.bj = state.ab | state.aZ;
		state.bj ^= state.D;
	
		state.aL = state.ab | state.T;
		state.aL ^= state.T;
		state.cb = state.T & ~state.ab;
	}

}
