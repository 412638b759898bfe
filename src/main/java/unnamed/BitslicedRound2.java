/*
 * Evaluates a fixed, straight-line network of bitwise AND, OR, XOR and NOT operations over the
 * numbered wire fields of a shared CipherState, reading some wires and overwriting others in
 * place. There are no branches, loops, shifts or arithmetic, so every bit position of a wire is
 * computed independently of the others, and one call evaluates the network for as many parallel
 * lanes as the field width holds. Many fields are reused for intermediate values and later
 * overwritten, so the exact order of assignments is part of the result. The outcome depends only
 * on the values the state holds when permute starts, and the updated wires remain in that same
 * object for whatever reads it afterwards.
 */
package unnamed;

/**
 * One step of a bitsliced boolean circuit that updates the wires held in the
 * shared {@link CipherState}. The byte array arguments are not read here.
 */
final class BitslicedRound2 implements BlockTransform {
	
	/**
	 * Reference to the wire store that every read and write in permute goes through; it is
	 * assigned only in the constructor, so any other code holding the same CipherState object sees
	 * the updated wires after permute returns.
	 */
	private CipherState state;
	
	/**
	 * Keeps the given reference as is, with no copy and no check; a null argument is accepted here
	 * and only fails with NullPointerException when permute first reads a wire.
	 */
	BitslicedRound2(final CipherState state) {
		this.state = state;
	}
	
	/**
	 * Runs the whole network in one pass and returns nothing; the results are the wires left in
	 * state. Because a field can be read and written in the same statement, each right-hand side
	 * sees the most recent assignment in this sequence, or the incoming value if that wire has not
	 * been written yet in this call.
	 */
	@Override
	public final void permute(final byte[] plainText, 
				 final byte[] cipherText) {
		// Builds w1 = (((w26 AND w66) XOR w139) OR w42) AND NOT w124 in a single register over
		// four steps. Bit trace: w26=1, w66=1, w139=1, w42=0, w124=0 gives 1, then 0, then 0, then
		// 0; with w42=1 the OR forces 1 and the result stays 1 unless w124 is 1.
		state.w1 = state.w26 & state.w66;
		state.w1 = state.w139 ^ state.w1;
		state.w1 = state.w1 | state.w42;
		state.w1 = state.w1 & ~state.w124;
		// w177 holds (w26 AND NOT w4) XOR w50 only long enough to be folded into w144, which is
		// then folded into w1; w177 is written again before anything reads it.
		state.w177 = state.w26 & ~state.w4;
		state.w177 = state.w50 ^ state.w177;
		state.w144 = state.w177 ^ state.w144;
		state.w1 = state.w144 ^ state.w1;
		// Reads the incoming w181 before overwriting it, so the AND NOT uses its previous value;
		// the result then passes through w184 into w138 and finally into w174.
		state.w181 = state.w26 & ~state.w181;
		state.w181 = state.w184 ^ state.w181;
		state.w138 = state.w181 ^ state.w138;
		state.w174 = state.w138 ^ state.w174;
		// w138 is reused only after its accumulated value has been XORed into w174 on the line
		// above; moving this assignment earlier would change w174.
		state.w138 = state.w26 & ~state.w4;
		state.w138 = state.w66 ^ state.w138;
		state.w100 = state.w138 ^ state.w100;
		state.w148 = state.w100 ^ state.w148;
		state.w100 = state.w26 & ~state.w50;
		state.w44 = state.w100 ^ state.w44;
		state.w64 = state.w44 ^ state.w64;
		// w139 is narrowed by w26, XORed with w180 and copied into w168 before it is narrowed
		// again by w42, so the copy must be taken between the two ANDs.
		state.w139 = state.w26 & state.w139;
		state.w139 = state.w180 ^ state.w139;
		state.w168 = state.w139 ^ state.w168;
		state.w139 = state.w42 & state.w139;
		state.w139 = state.w71 ^ state.w139;
		// w186 becomes (w186 XOR w26); the AND NOT under w42 then clears every bit where w42 is 0,
		// before w127 is XORed in, w124 is ORed over it and w168 is XORed in last.
		state.w186 = state.w186 ^ state.w26;
		state.w186 = state.w42 & ~state.w186;
		state.w186 = state.w127 ^ state.w186;
		state.w186 = state.w124 | state.w186;
		state.w186 = state.w168 ^ state.w186;
		// Each of these four XORs folds the register just updated into the next wire, so w5 ends
		// up as its old value XOR old w82 XOR old w101 XOR old w128 XOR w122.
		state.w128 = state.w122 ^ state.w128;
		state.w101 = state.w128 ^ state.w101;
		state.w82 = state.w101 ^ state.w82;
		state.w5 = state.w82 ^ state.w5;
		// From here w5, w21 and w37 drive a block of two-input combinations; w82, w101, w128,
		// w122, w168, w127, w71 and w180 are overwritten, and their earlier values were all
		// consumed above.
		state.w82 = state.w21 | state.w5;
		state.w101 = state.w37 | state.w82;
		state.w128 = state.w82 & ~state.w21;
		state.w82 = state.w82 & ~state.w37;
		state.w82 = state.w5 ^ state.w82;
		state.w122 = state.w5 & state.w21;
		state.w168 = state.w37 | state.w122;
		state.w168 = state.w128 ^ state.w168;
		state.w165 = state.w168 ^ state.w165;
		// Recomputes w37 OR w122 because the earlier copy in w168 has since been XORed with w128
		// and folded into w165.
		state.w128 = state.w37 | state.w122;
		// XORing w122 with (w37 OR w122) leaves just the bits set in w37 and clear in w122: with
		// w37=1 and w122=1 the OR is 1 and the XOR gives 0; with w37=1 and w122=0 it gives 1.
		state.w128 = state.w122 ^ state.w128;
		state.w127 = state.w122 & ~state.w37;
		state.w71 = state.w37 | state.w122;
		state.w71 = state.w29 & state.w71;
		// These two steps give w122 AND w37: with w122=1 and w37=1 the AND NOT is 0 and the XOR
		// gives 1, while with w37=0 it gives 1 XOR 1 = 0. The result is then used to mask w29.
		state.w180 = state.w122 & ~state.w37;
		state.w180 = state.w122 ^ state.w180;
		state.w180 = state.w29 & ~state.w180;
		// w122 now takes w154 AND NOT w5; its w5 AND w21 value was fully consumed by the lines
		// above. The following steps build terms from w33, w122, w5 and w121.
		state.w122 = state.w154 & ~state.w5;
		state.w49 = state.w122 ^ state.w49;
		state.w49 = state.w121 | state.w49;
		state.w44 = state.w33 & ~state.w122;
		state.w44 = state.w122 ^ state.w44;
		state.w44 = state.w44 & ~state.w121;
		state.w100 = state.w33 & ~state.w122;
		state.w100 = state.w5 ^ state.w100;
		state.w49 = state.w100 ^ state.w49;
		// Recomputes w33 AND NOT w122 because the copy made three lines up was XORed with w5 and
		// then folded into w49; w33 and w122 are unchanged in between, so this equals the original
		// term.
		state.w100 = state.w33 & ~state.w122;
		state.w138 = state.w5 | state.w122;
		state.w66 = state.w138 & ~state.w121;
		state.w28 = state.w138 ^ state.w28;
		state.w181 = state.w138 ^ state.w33;
		state.w138 = state.w33 & state.w138;
		state.w138 = state.w122 ^ state.w138;
		state.w184 = state.w138 & ~state.w121;
		// w144 = w33 AND NOT w5 is read by w177 here and left unchanged until it is rewritten
		// further down.
		state.w144 = state.w33 & ~state.w5;
		state.w177 = state.w121 | state.w144;
		state.w177 = state.w181 ^ state.w177;
		state.w177 = state.w51 | state.w177;
		// w181 = w5 XOR w21 is the common operand for the next block, which gates its terms with
		// w29 and w84.
		state.w181 = state.w5 ^ state.w21;
		state.w52 = state.w181 & ~state.w37;
		state.w52 = state.w5 ^ state.w52;
		state.w166 = state.w29 & ~state.w181;
		state.w166 = state.w82 ^ state.w166;
		state.w166 = state.w84 & ~state.w166;
		state.w101 = state.w181 ^ state.w101;
		state.w101 = state.w29 & ~state.w101;
		state.w101 = state.w52 ^ state.w101;
		// Recomputes w181 AND NOT w37 because the earlier copy in w52 was XORed with w5 and is
		// about to be folded into w101.
		state.w52 = state.w181 & ~state.w37;
		state.w52 = state.w21 ^ state.w52;
		state.w82 = state.w29 & ~state.w52;
		state.w82 = state.w5 ^ state.w82;
		state.w82 = state.w84 & state.w82;
		state.w82 = state.w165 ^ state.w82;
		state.w52 = state.w29 & ~state.w52;
		state.w52 = state.w128 ^ state.w52;
		state.w52 = state.w84 & ~state.w52;
		state.w128 = state.w29 & ~state.w181;
		state.w128 = state.w168 ^ state.w128;
		state.w128 = state.w84 & state.w128;
		state.w128 = state.w101 ^ state.w128;
		// w101 takes w121 OR w128 before w128 is narrowed to w128 AND w121, so these two lines
		// must stay in this order.
		state.w101 = state.w121 | state.w128;
		state.w128 = state.w128 & state.w121;
		state.w127 = state.w181 ^ state.w127;
		state.w180 = state.w127 ^ state.w180;
		state.w166 = state.w180 ^ state.w166;
		state.w180 = state.w121 | state.w166;
		state.w180 = state.w82 ^ state.w180;
		// w108 is updated by XOR and then combined at once with w93 into w180; this is its only
		// write here, so later steps that pair w108 with w132 all read this value.
		state.w108 = state.w180 ^ state.w108;
		state.w180 = state.w93 ^ state.w108;
		state.w166 = state.w121 & state.w166;
		state.w166 = state.w82 ^ state.w166;
		state.w164 = state.w166 ^ state.w164;
		// Where a w164 bit is 0 the new w119 equals w131; where it is 1 it equals w131 XOR the old
		// w119. That result is folded into w41, and w119 is then reused.
		state.w119 = state.w164 & state.w119;
		state.w119 = state.w131 ^ state.w119;
		state.w41 = state.w119 ^ state.w41;
		state.w119 = state.w164 ^ state.w38;
		state.w131 = state.w38 & state.w164;
		state.w6 = state.w164 & ~state.w6;
		state.w6 = state.w173 ^ state.w6;
		state.w84 = state.w6 ^ state.w84;
		// w6 and w173 get the same w38 AND NOT w164, just as w131 and w58 both get w38 AND w164;
		// each copy is a separate wire left in state.
		state.w6 = state.w38 & ~state.w164;
		state.w173 = state.w38 & ~state.w164;
		state.w58 = state.w164 & ~state.w58;
		state.w58 = state.w172 ^ state.w58;
		state.w31 = state.w58 ^ state.w31;
		state.w58 = state.w38 & state.w164;
		// w83 becomes ((w83 AND NOT w164) XOR w172) XOR w154 from its incoming value; w172 and
		// w154 have not been written earlier in this call, so their incoming values are used.
		state.w83 = state.w83 & ~state.w164;
		state.w83 = state.w172 ^ state.w83;
		state.w83 = state.w83 ^ state.w154;
		// Folds w127, w71, w52 and w101 into w34 through successive XOR updates; the updated w34
		// then masks the four groups below.
		state.w71 = state.w127 ^ state.w71;
		state.w52 = state.w71 ^ state.w52;
		state.w101 = state.w52 ^ state.w101;
		state.w34 = state.w101 ^ state.w34;
		// Each group has the shape wire = w34 AND wire (or AND NOT wire), XOR a partner, then XOR
		// into an output (w161, w7, w47, w21). Where a w34 bit is 0 the output simply gains the
		// partner bit.
		state.w148 = state.w34 & state.w148;
		state.w148 = state.w68 ^ state.w148;
		state.w161 = state.w148 ^ state.w161;
		state.w174 = state.w34 & state.w174;
		state.w174 = state.w186 ^ state.w174;
		state.w7 = state.w174 ^ state.w7;
		state.w64 = state.w34 & ~state.w64;
		state.w64 = state.w74 ^ state.w64;
		state.w47 = state.w64 ^ state.w47;
		// Four equal copies of w47 AND w31; each is later XORed with a different wire (w64 with
		// w155, w74 with w167, w174 with w100, w186 with w39), so they turn into distinct wires.
		state.w64 = state.w47 & state.w31;
		state.w74 = state.w47 & state.w31;
		state.w174 = state.w47 & state.w31;
		state.w186 = state.w47 & state.w31;
		state.w139 = state.w34 & ~state.w139;
		state.w139 = state.w1 ^ state.w139;
		state.w21 = state.w139 ^ state.w21;
		// w139 is reused as w84 OR w21 only after its previous value was folded into w21 on the
		// line above.
		state.w139 = state.w84 | state.w21;
		state.w128 = state.w52 ^ state.w128;
		// The XOR-updated w149 is the shared selector for this block: each pair applies w149 to
		// one wire, XORs in a partner, and several results are then gated by w2 with OR or AND.
		state.w149 = state.w128 ^ state.w149;
		state.w114 = state.w114 & state.w149;
		state.w114 = state.w171 ^ state.w114;
		// w60 = (((w60 AND w149) XOR w97) AND NOT w2) XOR w114; where w2 is 1 the middle term is
		// cleared and w60 simply takes the value of w114.
		state.w60 = state.w60 & state.w149;
		state.w60 = state.w97 ^ state.w60;
		state.w60 = state.w60 & ~state.w2;
		state.w60 = state.w114 ^ state.w60;
		state.w114 = state.w149 & ~state.w81;
		state.w114 = state.w175 ^ state.w114;
		state.w114 = state.w114 | state.w2;
		state.w175 = state.w149 & ~state.w142;
		state.w175 = state.w19 ^ state.w175;
		state.w175 = state.w175 | state.w2;
		state.w94 = state.w149 & ~state.w94;
		state.w94 = state.w142 ^ state.w94;
		state.w94 = state.w2 & state.w94;
		state.w56 = state.w56 & state.w149;
		state.w56 = state.w40 ^ state.w56;
		state.w171 = state.w149 | state.w171;
		state.w171 = state.w81 ^ state.w171;
		state.w114 = state.w171 ^ state.w114;
		state.w94 = state.w171 ^ state.w94;
		// w102 is updated in place and then folded into w175, so the w175 result includes the new
		// w102, not the old one.
		state.w102 = state.w102 ^ state.w149;
		state.w175 = state.w102 ^ state.w175;
		state.w167 = state.w149 & state.w167;
		state.w167 = state.w97 ^ state.w167;
		state.w167 = state.w167 | state.w2;
		state.w167 = state.w56 ^ state.w167;
		state.w56 = state.w19 & ~state.w149;
		state.w56 = state.w2 | state.w56;
		state.w97 = state.w149 & ~state.w97;
		state.w97 = state.w95 ^ state.w97;
		state.w56 = state.w97 ^ state.w56;
		state.w97 = state.w149 & ~state.w24;
		state.w97 = state.w72 ^ state.w97;
		state.w97 = state.w97 & ~state.w2;
		// w19 is read unchanged by the w175 and w56 steps above and only now gets XORed with w149;
		// moving this line earlier would change both results.
		state.w19 = state.w19 ^ state.w149;
		state.w97 = state.w19 ^ state.w97;
		state.w136 = state.w149 & ~state.w136;
		state.w136 = state.w158 ^ state.w136;
		state.w136 = state.w2 | state.w136;
		state.w183 = state.w149 & state.w183;
		state.w183 = state.w185 ^ state.w183;
		state.w136 = state.w183 ^ state.w136;
		// w183 and w185 start as the same w33 AND NOT w5; w185 is extended at once, while w183 is
		// not written again until it is XORed with w91 further down.
		state.w183 = state.w33 & ~state.w5;
		state.w185 = state.w33 & ~state.w5;
		state.w185 = state.w122 ^ state.w185;
		state.w185 = state.w185 & ~state.w121;
		// w158 = w154 OR w5 is used by the next four lines and then overwritten with w154 AND w5,
		// so those uses must come first.
		state.w158 = state.w154 | state.w5;
		// w19, w72 and w122 all begin as w33 AND NOT w158; w72 and w122 are extended immediately,
		// while w19 is next changed when w91 is XORed into it.
		state.w19 = state.w33 & ~state.w158;
		state.w72 = state.w33 & ~state.w158;
		state.w72 = state.w122 ^ state.w72;
		state.w122 = state.w33 & ~state.w158;
		state.w122 = state.w158 ^ state.w122;
		state.w158 = state.w154 & state.w5;
		state.w95 = state.w5 & ~state.w154;
		state.w185 = state.w95 ^ state.w185;
		state.w185 = state.w51 | state.w185;
		state.w185 = state.w49 ^ state.w185;
		state.w49 = state.w33 & ~state.w95;
		state.w49 = state.w95 ^ state.w49;
		state.w49 = state.w121 & ~state.w49;
		state.w49 = state.w144 ^ state.w49;
		state.w49 = state.w51 | state.w49;
		// With w95 = w5 AND NOT w154, w5 AND NOT w95 reduces to w5 AND w154: w5=1 and w154=0 gives
		// w95=1 and 0 here, while w5=1 and w154=1 gives w95=0 and 1.
		state.w144 = state.w5 & ~state.w95;
		state.w102 = state.w121 | state.w144;
		state.w91 = state.w144 ^ state.w91;
		state.w177 = state.w91 ^ state.w177;
		state.w91 = state.w33 & state.w95;
		state.w91 = state.w95 ^ state.w91;
		state.w171 = state.w91 & state.w121;
		state.w171 = state.w144 ^ state.w171;
		state.w171 = state.w51 | state.w171;
		state.w66 = state.w91 ^ state.w66;
		state.w66 = state.w51 | state.w66;
		state.w144 = state.w121 | state.w91;
		state.w144 = state.w138 ^ state.w144;
		state.w171 = state.w144 ^ state.w171;
		state.w102 = state.w91 ^ state.w102;
		state.w102 = state.w102 & ~state.w51;
		// w91 = w154 XOR w5 is used several more times below, including the final statement of the
		// method, so w154 and w5 must keep these values until this line runs.
		state.w91 = state.w154 ^ state.w5;
		state.w100 = state.w91 ^ state.w100;
		state.w100 = state.w100 & ~state.w121;
		state.w100 = state.w122 ^ state.w100;
		state.w102 = state.w100 ^ state.w102;
		state.w102 = state.w123 & ~state.w102;
		state.w102 = state.w171 ^ state.w102;
		// The XOR-updated w135 starts a block that combines it with w26, w10 and w34, where
		// several terms are ORed with w105 so that any bit where w105 is 1 forces them to 1.
		state.w135 = state.w102 ^ state.w135;
		state.w102 = state.w26 & state.w135;
		state.w102 = state.w102 & ~state.w34;
		state.w102 = state.w105 | state.w102;
		state.w171 = state.w10 ^ state.w135;
		state.w100 = state.w26 & state.w171;
		// w122 becomes w10 XOR w135 XOR w26, since w171 holds w10 XOR w135 from two lines above.
		state.w122 = state.w171 ^ state.w26;
		state.w144 = state.w10 & ~state.w135;
		state.w138 = state.w26 & state.w144;
		state.w138 = state.w10 ^ state.w138;
		state.w81 = state.w138 | state.w34;
		state.w81 = state.w10 ^ state.w81;
		state.w81 = state.w105 | state.w81;
		state.w142 = state.w26 & state.w144;
		state.w128 = state.w34 & ~state.w142;
		state.w128 = state.w10 ^ state.w128;
		state.w52 = state.w34 & ~state.w142;
		state.w52 = state.w171 ^ state.w52;
		state.w142 = state.w34 & state.w142;
		state.w142 = state.w26 ^ state.w142;
		state.w142 = state.w142 & ~state.w105;
		state.w142 = state.w52 ^ state.w142;
		state.w52 = state.w26 & ~state.w144;
		state.w52 = state.w135 ^ state.w52;
		// These two steps give w135 OR w26: with w135=0 and w26=1 the AND NOT gives 1 and the XOR
		// keeps it, while with w135=1 the AND NOT gives 0 and the XOR gives 1.
		state.w1 = state.w26 & ~state.w135;
		state.w1 = state.w135 ^ state.w1;
		state.w148 = state.w1 & ~state.w34;
		state.w148 = state.w26 ^ state.w148;
		state.w148 = state.w105 | state.w148;
		state.w1 = state.w1 & ~state.w34;
		state.w175 = state.w135 & ~state.w175;
		state.w175 = state.w94 ^ state.w175;
		// After w37 is updated, the next lines take the basic pairings of w7 and w37 (XOR, AND, OR
		// and both AND NOT forms) that later steps reuse.
		state.w37 = state.w175 ^ state.w37;
		state.w175 = state.w7 ^ state.w37;
		state.w94 = state.w7 & state.w37;
		state.w68 = state.w37 & ~state.w94;
		state.w101 = state.w37 & ~state.w7;
		state.w71 = state.w7 | state.w37;
		// (w7 OR w37) AND NOT w37 equals w7 AND NOT w37, the same value stored in w172 on the next
		// line; the two are combined differently later.
		state.w127 = state.w71 & ~state.w37;
		state.w172 = state.w7 & ~state.w37;
		state.w167 = state.w135 & ~state.w167;
		state.w167 = state.w114 ^ state.w167;
		state.w89 = state.w167 ^ state.w89;
		state.w167 = state.w135 & state.w10;
		state.w167 = state.w26 & state.w167;
		state.w167 = state.w144 ^ state.w167;
		state.w167 = state.w34 & state.w167;
		state.w114 = state.w10 | state.w135;
		state.w166 = state.w26 & ~state.w114;
		state.w166 = state.w144 ^ state.w166;
		state.w166 = state.w166 & ~state.w34;
		// w144 becomes (w10 OR w135) XOR w26, because w114 was set to w10 OR w135 three lines up.
		state.w144 = state.w114 ^ state.w26;
		state.w167 = state.w144 ^ state.w167;
		state.w81 = state.w167 ^ state.w81;
		state.w100 = state.w114 ^ state.w100;
		state.w100 = state.w100 | state.w34;
		state.w100 = state.w138 ^ state.w100;
		state.w60 = state.w135 & ~state.w60;
		state.w60 = state.w136 ^ state.w60;
		state.w67 = state.w60 ^ state.w67;
		state.w60 = state.w26 & ~state.w135;
		state.w60 = state.w34 & ~state.w60;
		state.w136 = state.w26 & state.w135;
		state.w136 = state.w171 ^ state.w136;
		state.w136 = state.w136 | state.w34;
		state.w136 = state.w10 ^ state.w136;
		state.w136 = state.w136 & ~state.w105;
		state.w136 = state.w100 ^ state.w136;
		// Where w2 is 1, w136 has been cleared by the AND NOT, so w81 passes through unchanged
		// before being XORed into w134.
		state.w136 = state.w2 & ~state.w136;
		state.w136 = state.w81 ^ state.w136;
		state.w134 = state.w136 ^ state.w134;
		state.w97 = state.w135 & ~state.w97;
		state.w97 = state.w56 ^ state.w97;
		state.w15 = state.w97 ^ state.w15;
		// w97 = w135 AND NOT w10, so the next line, w135 AND NOT w97, reduces to w135 AND w10:
		// with w135=1 and w10=1, w97 is 0 and the result is 1.
		state.w97 = state.w135 & ~state.w10;
		state.w56 = state.w135 & ~state.w97;
		state.w56 = state.w34 & ~state.w56;
		state.w56 = state.w105 | state.w56;
		state.w56 = state.w128 ^ state.w56;
		state.w56 = state.w2 & ~state.w56;
		state.w1 = state.w97 ^ state.w1;
		state.w1 = state.w105 | state.w1;
		state.w1 = state.w166 ^ state.w1;
		state.w1 = state.w2 & state.w1;
		state.w1 = state.w142 ^ state.w1;
		state.w39 = state.w1 ^ state.w39;
		// The updated w39 starts a block combining w39, w31, w47, w89 and w7; w1, w142, w166,
		// w128, w136 and others are overwritten here, after their earlier values were consumed.
		state.w1 = state.w39 & state.w31;
		state.w142 = state.w47 & state.w1;
		state.w142 = state.w39 ^ state.w142;
		state.w142 = state.w89 & ~state.w142;
		state.w166 = state.w47 & state.w1;
		state.w128 = state.w47 & ~state.w39;
		state.w128 = state.w31 ^ state.w128;
		state.w128 = state.w128 | state.w89;
		state.w136 = state.w39 & state.w7;
		state.w81 = state.w7 & ~state.w136;
		state.w186 = state.w39 ^ state.w186;
		state.w100 = state.w47 & ~state.w39;
		state.w171 = state.w39 & ~state.w7;
		state.w167 = state.w31 ^ state.w39;
		state.w144 = state.w47 & ~state.w167;
		state.w144 = state.w31 ^ state.w144;
		state.w144 = state.w89 & state.w144;
		state.w144 = state.w39 ^ state.w144;
		state.w82 = state.w47 & ~state.w167;
		state.w82 = state.w1 ^ state.w82;
		state.w82 = state.w82 & ~state.w89;
		state.w181 = state.w47 & state.w167;
		state.w168 = state.w47 & state.w167;
		state.w74 = state.w167 ^ state.w74;
		state.w74 = state.w74 & ~state.w89;
		state.w165 = state.w47 & ~state.w167;
		// w176 and w113 are written only in this block and are not read again here; they remain in
		// state as outputs.
		state.w176 = state.w39 & state.w15;
		state.w182 = state.w31 | state.w39;
		state.w100 = state.w182 ^ state.w100;
		state.w111 = state.w100 | state.w89;
		state.w111 = state.w168 ^ state.w111;
		state.w142 = state.w100 ^ state.w142;
		state.w182 = state.w47 & ~state.w182;
		state.w182 = state.w1 ^ state.w182;
		state.w74 = state.w182 ^ state.w74;
		state.w182 = state.w89 & state.w182;
		state.w1 = state.w7 & ~state.w39;
		state.w100 = state.w31 & ~state.w39;
		state.w181 = state.w100 ^ state.w181;
		state.w128 = state.w181 ^ state.w128;
		state.w181 = state.w100 | state.w89;
		state.w178 = state.w47 & ~state.w100;
		state.w174 = state.w100 ^ state.w174;
		state.w99 = state.w174 & ~state.w89;
		state.w99 = state.w186 ^ state.w99;
		state.w174 = state.w174 & ~state.w89;
		state.w174 = state.w31 ^ state.w174;
		// w100 held w31 AND NOT w39, so ORing in w39 gives w31 OR w39: w31=1 and w39=0 gives 1,
		// and w31=0 and w39=1 gives 1.
		state.w100 = state.w100 | state.w39;
		state.w163 = state.w47 & state.w100;
		state.w163 = state.w163 & ~state.w89;
		state.w165 = state.w100 ^ state.w165;
		state.w165 = state.w89 & state.w165;
		state.w165 = state.w168 ^ state.w165;
		state.w168 = state.w47 & state.w100;
		state.w168 = state.w100 ^ state.w168;
		state.w168 = state.w168 & ~state.w89;
		state.w168 = state.w186 ^ state.w168;
		// w186 is reused as w39 OR w7 after its earlier value was folded into w99 and w168; the
		// next line reduces it to w39 AND NOT w7.
		state.w186 = state.w39 | state.w7;
		state.w100 = state.w186 & ~state.w7;
		state.w113 = state.w15 | state.w100;
		state.w155 = state.w39 & ~state.w31;
		state.w166 = state.w155 ^ state.w166;
		state.w182 = state.w166 ^ state.w182;
		state.w166 = state.w166 & ~state.w89;
		state.w166 = state.w39 ^ state.w166;
		state.w178 = state.w155 ^ state.w178;
		state.w181 = state.w178 ^ state.w181;
		state.w178 = state.w47 & state.w155;
		state.w178 = state.w167 ^ state.w178;
		state.w163 = state.w178 ^ state.w163;
		state.w64 = state.w155 ^ state.w64;
		state.w178 = state.w64 & ~state.w89;
		state.w178 = state.w155 ^ state.w178;
		state.w64 = state.w64 & ~state.w89;
		state.w64 = state.w47 ^ state.w64;
		state.w155 = state.w39 ^ state.w7;
		// w97 still holds w135 AND NOT w10, because nothing in the block above writes it, so this
		// continues the earlier w26 and w34 terms.
		state.w167 = state.w26 & state.w97;
		state.w60 = state.w167 ^ state.w60;
		state.w60 = state.w60 & ~state.w105;
		state.w167 = state.w34 & ~state.w97;
		state.w167 = state.w122 ^ state.w167;
		state.w60 = state.w167 ^ state.w60;
		state.w56 = state.w60 ^ state.w56;
		// After w60 is folded in, w56 is also XORed with w33, which has not been written earlier
		// in this call, so the incoming w33 is used.
		state.w56 = state.w56 ^ state.w33;
		state.w97 = state.w26 & ~state.w97;
		state.w97 = state.w114 ^ state.w97;
		state.w114 = state.w34 & ~state.w97;
		state.w114 = state.w52 ^ state.w114;
		state.w148 = state.w114 ^ state.w148;
		state.w148 = state.w2 & ~state.w148;
		state.w97 = state.w34 & state.w97;
		state.w97 = state.w138 ^ state.w97;
		state.w102 = state.w97 ^ state.w102;
		state.w148 = state.w102 ^ state.w148;
		// w148 and w102 both become w7 AND w45 after w45 is updated; each keeps that value until a
		// separate XOR further down (w151 into w148, w98 into w102).
		state.w45 = state.w148 ^ state.w45;
		state.w148 = state.w7 & state.w45;
		state.w102 = state.w7 & state.w45;
		state.w127 = state.w45 & ~state.w127;
		state.w19 = state.w91 ^ state.w19;
		state.w184 = state.w19 ^ state.w184;
		state.w183 = state.w91 ^ state.w183;
		state.w44 = state.w183 ^ state.w44;
		state.w49 = state.w44 ^ state.w49;
		state.w44 = state.w33 & ~state.w91;
		state.w44 = state.w154 ^ state.w44;
		state.w44 = state.w44 & ~state.w51;
		state.w44 = state.w72 ^ state.w44;
		state.w44 = state.w123 & ~state.w44;
		state.w44 = state.w49 ^ state.w44;
		// After w20 is updated, (w4 OR w20) AND NOT w4 leaves w20 AND NOT w4: w4=0 and w20=1 gives
		// 1, and any bit with w4=1 gives 0.
		state.w20 = state.w44 ^ state.w20;
		state.w44 = state.w4 | state.w20;
		state.w44 = state.w44 & ~state.w4;
		state.w49 = state.w36 | state.w44;
		state.w49 = state.w4 ^ state.w49;
		// w72, w154 and w183 start as the same w36 OR w44; each is then combined with different
		// wires below.
		state.w72 = state.w36 | state.w44;
		state.w154 = state.w36 | state.w44;
		state.w183 = state.w36 | state.w44;
		state.w19 = state.w4 & ~state.w20;
		state.w19 = state.w19 & ~state.w36;
		state.w19 = state.w44 ^ state.w19;
		state.w19 = state.w140 & ~state.w19;
		// w44 is reused as w20 AND w4, so w4 AND NOT w44 on the next line equals w4 AND NOT w20.
		state.w44 = state.w20 & state.w4;
		state.w97 = state.w4 & ~state.w44;
		state.w138 = state.w36 | state.w97;
		state.w138 = state.w44 ^ state.w138;
		state.w44 = state.w20 & ~state.w4;
		state.w72 = state.w44 ^ state.w72;
		state.w72 = state.w140 & ~state.w72;
		state.w114 = state.w44 & ~state.w36;
		state.w114 = state.w140 & ~state.w114;
		state.w44 = state.w44 & ~state.w36;
		state.w44 = state.w97 ^ state.w44;
		state.w72 = state.w44 ^ state.w72;
		state.w114 = state.w44 ^ state.w114;
		state.w44 = state.w140 & state.w20;
		state.w97 = state.w20 ^ state.w4;
		state.w154 = state.w97 ^ state.w154;
		state.w44 = state.w154 ^ state.w44;
		state.w154 = state.w140 & state.w97;
		state.w154 = state.w49 ^ state.w154;
		state.w154 = state.w154 & state.w12;
		state.w49 = state.w36 | state.w97;
		state.w49 = state.w20 ^ state.w49;
		state.w19 = state.w49 ^ state.w19;
		state.w154 = state.w19 ^ state.w154;
		// w154 is split by w124: w19 takes the bits where w124 is 1, then w154 keeps only the bits
		// where w124 is 0. w19 must read w154 before it is narrowed.
		state.w19 = state.w124 & ~state.w154;
		state.w154 = state.w154 & ~state.w124;
		state.w49 = state.w36 | state.w97;
		state.w49 = state.w4 ^ state.w49;
		state.w52 = state.w140 & ~state.w49;
		state.w52 = state.w183 ^ state.w52;
		state.w52 = state.w12 & state.w52;
		state.w52 = state.w72 ^ state.w52;
		state.w19 = state.w52 ^ state.w19;
		// The updated w63 selects in eight parallel pairs; for example, where a w63 bit is 0, w178
		// becomes w166 and w142 becomes w181.
		state.w63 = state.w19 ^ state.w63;
		state.w178 = state.w63 & state.w178;
		state.w178 = state.w166 ^ state.w178;
		state.w142 = state.w63 & state.w142;
		state.w142 = state.w181 ^ state.w142;
		state.w99 = state.w63 & ~state.w99;
		state.w99 = state.w168 ^ state.w99;
		state.w174 = state.w63 & ~state.w174;
		state.w174 = state.w163 ^ state.w174;
		state.w82 = state.w63 & ~state.w82;
		state.w82 = state.w74 ^ state.w82;
		state.w111 = state.w63 & state.w111;
		state.w111 = state.w165 ^ state.w111;
		state.w182 = state.w63 & ~state.w182;
		state.w182 = state.w128 ^ state.w182;
		state.w64 = state.w63 & state.w64;
		state.w64 = state.w144 ^ state.w64;
		// The w124-narrowed w154 is XORed with w52 here and folded into w53, which is read by the
		// w29 block further down.
		state.w154 = state.w52 ^ state.w154;
		state.w53 = state.w154 ^ state.w53;
		state.w49 = state.w140 & ~state.w49;
		state.w49 = state.w4 ^ state.w49;
		state.w49 = state.w12 & ~state.w49;
		state.w49 = state.w44 ^ state.w49;
		state.w97 = state.w140 & state.w97;
		state.w97 = state.w138 ^ state.w97;
		state.w97 = state.w12 & state.w97;
		state.w97 = state.w114 ^ state.w97;
		state.w114 = state.w124 & ~state.w97;
		state.w114 = state.w49 ^ state.w114;
		state.w11 = state.w114 ^ state.w11;
		// w41 XOR (w11 AND NOT w41) gives w11 OR w41, while w41 XOR (w11 AND w41) two lines down
		// gives w41 AND NOT w11.
		state.w114 = state.w11 & ~state.w41;
		state.w114 = state.w41 ^ state.w114;
		state.w138 = state.w11 & state.w41;
		state.w44 = state.w11 & state.w41;
		state.w44 = state.w41 ^ state.w44;
		state.w154 = state.w44 & ~state.w134;
		state.w154 = state.w138 ^ state.w154;
		state.w44 = state.w44 & ~state.w134;
		state.w138 = state.w11 & ~state.w41;
		state.w97 = state.w97 & ~state.w124;
		state.w97 = state.w49 ^ state.w97;
		// w97 is XORed with w123 and then paired with w83 in every combination used in the w117
		// block below.
		state.w97 = state.w97 ^ state.w123;
		state.w49 = state.w97 & ~state.w83;
		state.w52 = state.w49 | state.w83;
		state.w144 = state.w97 | state.w83;
		state.w128 = state.w67 | state.w144;
		state.w165 = state.w67 | state.w144;
		state.w74 = state.w97 ^ state.w83;
		state.w163 = state.w83 & state.w97;
		state.w168 = state.w83 & ~state.w97;
		state.w165 = state.w168 ^ state.w165;
		state.w181 = state.w83 & ~state.w168;
		state.w166 = state.w33 & state.w91;
		state.w166 = state.w158 ^ state.w166;
		state.w125 = state.w166 ^ state.w125;
		state.w125 = state.w125 & ~state.w51;
		state.w125 = state.w184 ^ state.w125;
		state.w125 = state.w123 & state.w125;
		state.w125 = state.w185 ^ state.w125;
		// The updated w132 is XORed with w0 into w125, and w132 then acts as the selector for many
		// of the pairings that follow.
		state.w132 = state.w125 ^ state.w132;
		state.w125 = state.w0 ^ state.w132;
		state.w185 = state.w36 | state.w132;
		state.w184 = state.w132 & ~state.w48;
		state.w184 = state.w141 ^ state.w184;
		state.w184 = state.w30 | state.w184;
		state.w166 = state.w104 & ~state.w132;
		state.w166 = state.w187 ^ state.w166;
		state.w166 = state.w30 | state.w166;
		state.w156 = state.w132 & ~state.w156;
		state.w156 = state.w3 ^ state.w156;
		state.w184 = state.w156 ^ state.w184;
		state.w156 = state.w132 & state.w14;
		state.w156 = state.w18 ^ state.w156;
		state.w156 = state.w30 | state.w156;
		state.w156 = state.w125 ^ state.w156;
		state.w141 = state.w132 & ~state.w141;
		state.w141 = state.w48 ^ state.w141;
		state.w141 = state.w30 | state.w141;
		state.w48 = state.w132 & state.w104;
		state.w48 = state.w104 ^ state.w48;
		state.w125 = state.w48 & ~state.w30;
		state.w125 = state.w48 ^ state.w125;
		state.w125 = state.w125 | state.w38;
		state.w48 = state.w132 & ~state.w93;
		state.w18 = state.w108 & state.w48;
		state.w3 = state.w48 ^ state.w108;
		state.w3 = state.w3 & state.w36;
		state.w3 = state.w3 & ~state.w187;
		state.w158 = state.w48 & state.w36;
		state.w162 = state.w132 & ~state.w162;
		state.w162 = state.w137 ^ state.w162;
		state.w17 = state.w162 ^ state.w17;
		state.w125 = state.w17 ^ state.w125;
		// The updated w112 is combined with w41 into w125, then with w11 and w134 in the block
		// that follows.
		state.w112 = state.w125 ^ state.w112;
		state.w125 = state.w41 ^ state.w112;
		state.w17 = state.w125 ^ state.w11;
		state.w17 = state.w17 | state.w134;
		state.w162 = state.w11 & ~state.w125;
		state.w137 = state.w11 & ~state.w125;
		state.w137 = state.w125 ^ state.w137;
		state.w137 = state.w137 | state.w134;
		state.w19 = state.w112 & ~state.w41;
		state.w138 = state.w19 ^ state.w138;
		state.w138 = state.w134 & state.w138;
		state.w138 = state.w114 ^ state.w138;
		state.w72 = state.w112 & ~state.w19;
		state.w72 = state.w11 & ~state.w72;
		state.w72 = state.w19 ^ state.w72;
		state.w72 = state.w72 | state.w134;
		state.w183 = state.w11 & state.w19;
		state.w183 = state.w183 & ~state.w134;
		state.w60 = state.w19 & ~state.w134;
		state.w60 = state.w11 ^ state.w60;
		state.w167 = state.w19 ^ state.w11;
		state.w122 = state.w167 | state.w134;
		state.w122 = state.w114 ^ state.w122;
		state.w114 = state.w11 & ~state.w19;
		state.w114 = state.w125 ^ state.w114;
		state.w125 = state.w114 | state.w134;
		// w114 gets w134 XORed in only after w125 has copied w114 OR w134, so these two lines must
		// stay in this order.
		state.w114 = state.w114 ^ state.w134;
		state.w8 = state.w41 & ~state.w112;
		state.w162 = state.w8 ^ state.w162;
		state.w44 = state.w162 ^ state.w44;
		state.w162 = state.w112 | state.w8;
		state.w85 = state.w11 & state.w162;
		state.w85 = state.w8 ^ state.w85;
		state.w179 = state.w134 & state.w162;
		state.w179 = state.w167 ^ state.w179;
		state.w167 = state.w11 & state.w162;
		state.w167 = state.w19 ^ state.w167;
		state.w167 = state.w167 ^ state.w134;
		state.w160 = state.w11 & state.w162;
		state.w160 = state.w112 ^ state.w160;
		state.w160 = state.w160 | state.w134;
		state.w8 = state.w11 & state.w8;
		state.w8 = state.w19 ^ state.w8;
		state.w160 = state.w8 ^ state.w160;
		state.w8 = state.w11 & state.w112;
		state.w72 = state.w8 ^ state.w72;
		state.w8 = state.w11 & state.w112;
		state.w19 = state.w41 & state.w112;
		state.w8 = state.w19 ^ state.w8;
		state.w137 = state.w8 ^ state.w137;
		state.w19 = state.w19 ^ state.w11;
		state.w125 = state.w19 ^ state.w125;
		state.w19 = state.w112 | state.w41;
		state.w19 = state.w11 & ~state.w19;
		state.w19 = state.w162 ^ state.w19;
		state.w19 = state.w19 & ~state.w134;
		state.w19 = state.w85 ^ state.w19;
		state.w96 = state.w132 & ~state.w96;
		state.w96 = state.w98 ^ state.w96;
		state.w96 = state.w96 & ~state.w30;
		state.w98 = state.w93 ^ state.w132;
		state.w158 = state.w98 ^ state.w158;
		state.w158 = state.w187 | state.w158;
		state.w85 = state.w108 & state.w132;
		state.w162 = state.w93 & state.w132;
		state.w85 = state.w162 ^ state.w85;
		state.w85 = state.w36 | state.w85;
		state.w8 = state.w108 & ~state.w162;
		state.w8 = state.w162 ^ state.w8;
		state.w8 = state.w8 & ~state.w187;
		state.w153 = state.w108 & ~state.w162;
		state.w153 = state.w48 ^ state.w153;
		state.w153 = state.w153 & ~state.w36;
		state.w133 = state.w108 & ~state.w162;
		state.w133 = state.w132 ^ state.w133;
		state.w153 = state.w133 ^ state.w153;
		state.w3 = state.w153 ^ state.w3;
		state.w3 = state.w140 | state.w3;
		state.w153 = state.w108 & state.w162;
		state.w153 = state.w48 ^ state.w153;
		state.w153 = state.w153 & ~state.w36;
		state.w133 = state.w132 & ~state.w162;
		state.w133 = state.w108 & ~state.w133;
		state.w150 = state.w108 & state.w162;
		state.w150 = state.w36 | state.w150;
		state.w150 = state.w98 ^ state.w150;
		state.w8 = state.w150 ^ state.w8;
		state.w3 = state.w8 ^ state.w3;
		// The updated w117 selects in the block below, pairing it with w168, w97, w74, w83 and
		// others and then gating the results with w67 or w161.
		state.w117 = state.w3 ^ state.w117;
		state.w52 = state.w117 & state.w52;
		state.w52 = state.w168 ^ state.w52;
		state.w52 = state.w67 | state.w52;
		state.w3 = state.w117 & ~state.w168;
		state.w3 = state.w168 ^ state.w3;
		state.w8 = state.w67 | state.w3;
		state.w150 = state.w117 & ~state.w168;
		state.w98 = state.w117 & state.w168;
		state.w98 = state.w83 ^ state.w98;
		state.w72 = state.w117 & state.w72;
		state.w72 = state.w125 ^ state.w72;
		state.w125 = state.w117 & state.w97;
		state.w125 = state.w74 ^ state.w125;
		state.w146 = state.w67 | state.w125;
		state.w126 = state.w67 | state.w125;
		state.w65 = state.w117 & state.w74;
		state.w128 = state.w65 ^ state.w128;
		state.w65 = state.w117 & state.w49;
		state.w143 = state.w117 & state.w97;
		state.w143 = state.w143 & ~state.w67;
		state.w143 = state.w98 ^ state.w143;
		state.w17 = state.w117 & ~state.w17;
		state.w17 = state.w60 ^ state.w17;
		state.w17 = state.w161 & state.w17;
		state.w49 = state.w49 ^ state.w117;
		state.w49 = state.w67 | state.w49;
		state.w49 = state.w3 ^ state.w49;
		state.w3 = state.w117 & state.w168;
		state.w3 = state.w168 ^ state.w3;
		state.w3 = state.w3 & ~state.w67;
		state.w60 = state.w67 & ~state.w117;
		state.w168 = state.w117 & state.w168;
		state.w168 = state.w97 ^ state.w168;
		state.w168 = state.w67 | state.w168;
		state.w98 = state.w117 & ~state.w97;
		state.w98 = state.w83 ^ state.w98;
		state.w90 = state.w98 & state.w67;
		state.w90 = state.w125 ^ state.w90;
		state.w126 = state.w98 ^ state.w126;
		state.w163 = state.w117 & state.w163;
		state.w163 = state.w144 ^ state.w163;
		state.w146 = state.w163 ^ state.w146;
		state.w163 = state.w117 & ~state.w83;
		state.w163 = state.w97 ^ state.w163;
		state.w168 = state.w163 ^ state.w168;
		state.w160 = state.w117 & ~state.w160;
		state.w160 = state.w19 ^ state.w160;
		state.w163 = state.w117 & ~state.w97;
		state.w163 = state.w144 ^ state.w163;
		state.w183 = state.w117 & ~state.w183;
		state.w183 = state.w114 ^ state.w183;
		state.w17 = state.w183 ^ state.w17;
		state.w14 = state.w17 ^ state.w14;
		state.w17 = state.w117 & ~state.w74;
		state.w17 = state.w181 ^ state.w17;
		state.w17 = state.w67 | state.w17;
		state.w17 = state.w163 ^ state.w17;
		state.w163 = state.w117 & state.w97;
		state.w163 = state.w97 ^ state.w163;
		state.w8 = state.w163 ^ state.w8;
		state.w167 = state.w167 | state.w117;
		state.w167 = state.w19 ^ state.w167;
		state.w137 = state.w117 & ~state.w137;
		state.w137 = state.w138 ^ state.w137;
		state.w137 = state.w137 & state.w161;
		state.w137 = state.w72 ^ state.w137;
		state.w105 = state.w137 ^ state.w105;
		state.w44 = state.w117 & state.w44;
		state.w44 = state.w154 ^ state.w44;
		state.w44 = state.w161 & ~state.w44;
		state.w44 = state.w160 ^ state.w44;
		state.w44 = state.w44 ^ state.w76;
		// w160 keeps the bitwise complement of the finished w44, so both polarities stay available
		// in state; ~ flips every bit position at once.
		state.w160 = ~state.w44;
		state.w122 = state.w117 & ~state.w122;
		state.w122 = state.w179 ^ state.w122;
		state.w122 = state.w161 & ~state.w122;
		state.w122 = state.w167 ^ state.w122;
		state.w122 = state.w122 ^ state.w36;
		// As with w44 above, w167 stores the complement of the finished w122.
		state.w167 = ~state.w122;
		state.w74 = state.w74 ^ state.w117;
		state.w52 = state.w74 ^ state.w52;
		state.w147 = state.w132 & state.w147;
		state.w147 = state.w187 ^ state.w147;
		state.w141 = state.w147 ^ state.w141;
		state.w141 = state.w38 | state.w141;
		state.w147 = state.w108 & state.w132;
		state.w147 = state.w132 ^ state.w147;
		state.w147 = state.w147 & ~state.w36;
		state.w147 = state.w93 ^ state.w147;
		state.w147 = state.w187 | state.w147;
		state.w74 = state.w108 & ~state.w132;
		state.w74 = state.w74 & ~state.w36;
		state.w0 = state.w132 & ~state.w0;
		state.w0 = state.w27 ^ state.w0;
		state.w166 = state.w0 ^ state.w166;
		state.w141 = state.w166 ^ state.w141;
		// w141 and w166 both start as w51 AND NOT w56 after w51 is updated; w166 later gets w18
		// XORed in and w141 gets w19 XORed in.
		state.w51 = state.w141 ^ state.w51;
		state.w141 = state.w51 & ~state.w56;
		state.w166 = state.w51 & ~state.w56;
		state.w73 = state.w132 & ~state.w73;
		state.w73 = state.w104 ^ state.w73;
		state.w73 = state.w73 & ~state.w30;
		state.w130 = state.w132 & ~state.w130;
		state.w130 = state.w57 ^ state.w130;
		state.w96 = state.w130 ^ state.w96;
		state.w96 = state.w96 & ~state.w38;
		state.w96 = state.w184 ^ state.w96;
		// The updated w55 selects in four groups, each ending in an output wire; w124 and w86 are
		// followed by their complements, and w64 is also XORed with w187 before its complement
		// goes to w82.
		state.w55 = state.w96 ^ state.w55;
		state.w174 = state.w55 & ~state.w174;
		state.w174 = state.w182 ^ state.w174;
		state.w124 = state.w174 ^ state.w124;
		state.w174 = ~state.w124;
		state.w64 = state.w55 & state.w64;
		state.w64 = state.w82 ^ state.w64;
		state.w64 = state.w64 ^ state.w187;
		state.w82 = ~state.w64;
		state.w178 = state.w55 & ~state.w178;
		state.w178 = state.w111 ^ state.w178;
		state.w86 = state.w178 ^ state.w86;
		state.w178 = ~state.w86;
		state.w99 = state.w55 & state.w99;
		state.w99 = state.w142 ^ state.w99;
		state.w10 = state.w99 ^ state.w10;
		// w99 is reused as w132 XOR w108, folded into w85, and then replaced with w93 OR w132 for
		// the terms below.
		state.w99 = state.w132 ^ state.w108;
		state.w85 = state.w99 ^ state.w85;
		state.w99 = state.w93 | state.w132;
		state.w142 = state.w108 & ~state.w99;
		state.w142 = state.w162 ^ state.w142;
		state.w162 = state.w108 & state.w99;
		state.w162 = state.w99 ^ state.w162;
		state.w162 = state.w36 | state.w162;
		state.w162 = state.w142 ^ state.w162;
		state.w18 = state.w99 ^ state.w18;
		state.w18 = state.w18 & ~state.w187;
		state.w18 = state.w162 ^ state.w18;
		state.w162 = state.w108 & ~state.w99;
		state.w162 = state.w93 ^ state.w162;
		state.w162 = state.w162 & ~state.w36;
		state.w162 = state.w180 ^ state.w162;
		state.w158 = state.w162 ^ state.w158;
		state.w162 = state.w108 & ~state.w99;
		state.w162 = state.w48 ^ state.w162;
		state.w162 = state.w162 & state.w36;
		state.w162 = state.w93 ^ state.w162;
		state.w147 = state.w162 ^ state.w147;
		state.w147 = state.w147 | state.w140;
		state.w147 = state.w18 ^ state.w147;
		// The second update of w5 starts a block built from w5, w84, w21, w51 and w56; many wires
		// are reused here, so the order of the steps decides which value each one reads.
		state.w5 = state.w147 ^ state.w5;
		state.w147 = state.w5 & ~state.w84;
		state.w18 = state.w5 & ~state.w56;
		state.w162 = state.w5 & ~state.w18;
		state.w162 = state.w51 & ~state.w162;
		state.w166 = state.w18 ^ state.w166;
		state.w48 = state.w18 ^ state.w51;
		state.w180 = state.w51 & state.w18;
		state.w142 = state.w51 & state.w18;
		state.w111 = state.w5 & ~state.w84;
		state.w111 = state.w21 ^ state.w111;
		state.w182 = state.w5 & ~state.w21;
		state.w96 = state.w5 ^ state.w21;
		state.w184 = state.w84 | state.w96;
		state.w130 = state.w96 & ~state.w84;
		state.w57 = state.w84 | state.w96;
		state.w104 = state.w96 & ~state.w84;
		state.w0 = state.w51 & state.w5;
		state.w179 = state.w51 & ~state.w5;
		state.w154 = state.w84 | state.w5;
		state.w154 = state.w96 ^ state.w154;
		state.w96 = state.w21 | state.w5;
		state.w137 = state.w84 | state.w96;
		state.w96 = state.w96 & ~state.w21;
		state.w72 = state.w84 | state.w96;
		state.w137 = state.w96 ^ state.w137;
		state.w96 = state.w51 & state.w5;
		state.w138 = state.w51 & ~state.w5;
		state.w19 = state.w56 | state.w5;
		state.w163 = state.w19 ^ state.w51;
		state.w181 = state.w51 & ~state.w19;
		state.w181 = state.w56 ^ state.w181;
		state.w183 = state.w51 & ~state.w19;
		state.w141 = state.w19 ^ state.w141;
		state.w141 = state.w97 & ~state.w141;
		state.w19 = state.w51 & ~state.w5;
		state.w19 = state.w18 ^ state.w19;
		state.w114 = state.w5 & state.w21;
		state.w144 = state.w21 & ~state.w114;
		state.w184 = state.w144 ^ state.w184;
		state.w104 = state.w144 ^ state.w104;
		state.w98 = state.w84 | state.w144;
		state.w98 = state.w144 ^ state.w98;
		state.w139 = state.w114 ^ state.w139;
		state.w114 = state.w56 & ~state.w5;
		state.w144 = state.w51 & ~state.w114;
		state.w162 = state.w114 ^ state.w162;
		state.w96 = state.w114 ^ state.w96;
		state.w142 = state.w114 ^ state.w142;
		state.w125 = state.w114 | state.w5;
		state.w180 = state.w125 ^ state.w180;
		state.w144 = state.w125 ^ state.w144;
		state.w144 = state.w97 & state.w144;
		state.w125 = state.w51 & ~state.w114;
		state.w125 = state.w114 ^ state.w125;
		state.w70 = state.w51 & state.w114;
		state.w70 = state.w18 ^ state.w70;
		state.w138 = state.w114 ^ state.w138;
		state.w157 = state.w114 ^ state.w51;
		state.w88 = state.w51 & state.w5;
		state.w88 = state.w56 ^ state.w88;
		state.w87 = state.w56 ^ state.w5;
		state.w43 = state.w51 & state.w87;
		state.w43 = state.w56 ^ state.w43;
		state.w92 = state.w87 ^ state.w51;
		state.w179 = state.w87 ^ state.w179;
		state.w87 = state.w21 & ~state.w5;
		state.w147 = state.w87 ^ state.w147;
		state.w69 = state.w5 ^ state.w84;
		// w99 still holds w93 OR w132, so AND NOT w132 leaves w93 AND NOT w132: w93=1 and w132=0
		// gives 1, and any bit with w132=1 gives 0.
		state.w99 = state.w99 & ~state.w132;
		state.w36 = state.w36 | state.w99;
		state.w36 = state.w133 ^ state.w36;
		state.w36 = state.w36 & ~state.w187;
		state.w133 = state.w108 & ~state.w132;
		state.w133 = state.w132 ^ state.w133;
		state.w153 = state.w133 ^ state.w153;
		state.w36 = state.w153 ^ state.w36;
		state.w36 = state.w36 & ~state.w140;
		state.w36 = state.w158 ^ state.w36;
		// w89 XOR (w89 AND NOT w115) gives w89 AND w115 in w35: with w89=1 and w115=1 the AND NOT
		// is 0 and the XOR gives 1.
		state.w115 = state.w36 ^ state.w115;
		state.w36 = state.w89 & ~state.w115;
		state.w158 = state.w89 ^ state.w115;
		state.w153 = state.w115 | state.w89;
		state.w133 = state.w89 & ~state.w115;
		state.w118 = state.w115 | state.w89;
		state.w109 = state.w89 & ~state.w115;
		state.w35 = state.w89 & ~state.w115;
		state.w35 = state.w89 ^ state.w35;
		state.w35 = state.w35 & state.w112;
		state.w35 = state.w134 & ~state.w35;
		state.w78 = state.w132 & ~state.w78;
		state.w78 = state.w27 ^ state.w78;
		state.w73 = state.w78 ^ state.w73;
		state.w73 = state.w73 | state.w38;
		state.w73 = state.w156 ^ state.w73;
		// The updated w29 selects in the last large block, where it is paired with w71, w37, w172,
		// w7 and others and the results are gated by w45 and w53.
		state.w29 = state.w73 ^ state.w29;
		state.w73 = state.w71 & ~state.w29;
		state.w73 = state.w37 ^ state.w73;
		state.w73 = state.w45 | state.w73;
		// w172 XOR (w172 AND NOT w29) gives w172 AND w29: w172=1 and w29=0 gives 1 XOR 1 = 0.
		state.w156 = state.w172 & ~state.w29;
		state.w156 = state.w172 ^ state.w156;
		state.w78 = state.w156 & ~state.w45;
		state.w182 = state.w182 & state.w29;
		state.w182 = state.w98 ^ state.w182;
		state.w182 = state.w37 & state.w182;
		state.w27 = state.w29 | state.w71;
		state.w27 = state.w7 ^ state.w27;
		state.w27 = state.w45 & ~state.w27;
		state.w130 = state.w29 & ~state.w130;
		state.w130 = state.w137 ^ state.w130;
		state.w137 = state.w101 & ~state.w29;
		// w37 XOR (w29 OR w37) gives w29 AND NOT w37: with w29=1 and w37=0 the OR is 1 and the XOR
		// gives 1, and any bit with w37=1 gives 0.
		state.w151 = state.w29 | state.w37;
		state.w151 = state.w37 ^ state.w151;
		state.w78 = state.w151 ^ state.w78;
		state.w148 = state.w151 ^ state.w148;
		state.w148 = state.w53 & ~state.w148;
		state.w148 = state.w78 ^ state.w148;
		state.w151 = state.w151 & ~state.w45;
		state.w78 = state.w29 | state.w7;
		state.w110 = state.w45 & ~state.w78;
		state.w110 = state.w101 ^ state.w110;
		state.w110 = state.w53 & state.w110;
		state.w13 = state.w45 & ~state.w78;
		state.w13 = state.w137 ^ state.w13;
		state.w110 = state.w13 ^ state.w110;
		state.w78 = state.w45 & ~state.w78;
		state.w78 = state.w37 ^ state.w78;
		state.w78 = state.w53 & ~state.w78;
		state.w68 = state.w29 | state.w68;
		state.w68 = state.w71 ^ state.w68;
		state.w127 = state.w68 ^ state.w127;
		state.w78 = state.w127 ^ state.w78;
		state.w127 = state.w175 ^ state.w29;
		state.w151 = state.w127 ^ state.w151;
		state.w184 = state.w184 & ~state.w29;
		state.w184 = state.w98 ^ state.w184;
		state.w184 = state.w37 & ~state.w184;
		state.w98 = state.w94 & ~state.w29;
		state.w98 = state.w172 ^ state.w98;
		state.w102 = state.w98 ^ state.w102;
		state.w102 = state.w53 & state.w102;
		state.w73 = state.w98 ^ state.w73;
		state.w94 = state.w94 & ~state.w29;
		state.w94 = state.w45 & ~state.w94;
		state.w94 = state.w127 ^ state.w94;
		state.w111 = state.w29 & state.w111;
		state.w111 = state.w69 ^ state.w111;
		state.w69 = state.w45 | state.w29;
		state.w102 = state.w69 ^ state.w102;
		state.w57 = state.w29 | state.w57;
		state.w57 = state.w87 ^ state.w57;
		state.w57 = state.w37 & state.w57;
		state.w57 = state.w111 ^ state.w57;
		state.w87 = state.w29 & state.w87;
		state.w87 = state.w72 ^ state.w87;
		state.w87 = state.w37 & ~state.w87;
		state.w87 = state.w130 ^ state.w87;
		state.w130 = state.w172 & ~state.w29;
		state.w130 = state.w175 ^ state.w130;
		state.w130 = state.w130 & ~state.w45;
		state.w130 = state.w156 ^ state.w130;
		state.w130 = state.w53 & ~state.w130;
		state.w147 = state.w29 & state.w147;
		state.w147 = state.w154 ^ state.w147;
		state.w184 = state.w147 ^ state.w184;
		state.w104 = state.w29 & ~state.w104;
		state.w104 = state.w139 ^ state.w104;
		state.w182 = state.w104 ^ state.w182;
		state.w104 = state.w71 & ~state.w29;
		state.w104 = state.w101 ^ state.w104;
		state.w104 = state.w104 & ~state.w45;
		state.w104 = state.w127 ^ state.w104;
		state.w130 = state.w104 ^ state.w130;
		state.w175 = state.w29 | state.w175;
		state.w175 = state.w71 ^ state.w175;
		state.w27 = state.w175 ^ state.w27;
		state.w27 = state.w53 & ~state.w27;
		state.w27 = state.w151 ^ state.w27;
		state.w151 = state.w7 & ~state.w29;
		state.w151 = state.w7 ^ state.w151;
		state.w151 = state.w151 & ~state.w45;
		state.w151 = state.w29 ^ state.w151;
		state.w151 = state.w53 & state.w151;
		state.w151 = state.w73 ^ state.w151;
		// w172 is read by the w156, w98 and w130 steps above and is only overwritten now, so this
		// group must stay after them.
		state.w172 = state.w172 & ~state.w29;
		state.w172 = state.w172 & state.w45;
		state.w172 = state.w53 & ~state.w172;
		state.w172 = state.w94 ^ state.w172;
		// w94 is reused as (w93 AND NOT w132) AND w108 only after its earlier value was consumed
		// into w172 on the line above.
		state.w94 = state.w93 & ~state.w132;
		state.w94 = state.w108 & state.w94;
		state.w185 = state.w94 ^ state.w185;
		state.w185 = state.w187 | state.w185;
		state.w185 = state.w99 ^ state.w185;
		state.w185 = state.w185 & ~state.w140;
		state.w74 = state.w94 ^ state.w74;
		state.w74 = state.w187 | state.w74;
		state.w74 = state.w85 ^ state.w74;
		state.w185 = state.w74 ^ state.w185;
		// w23 gets the finished w185 XORed in, and w91 then takes its last value here; both remain
		// in state.
		state.w23 = state.w185 ^ state.w23;
		state.w91 = state.w33 & ~state.w91;
	}
}
