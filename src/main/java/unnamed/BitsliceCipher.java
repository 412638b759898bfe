/*
 * Runs one fixed straight-line Boolean circuit over the word fields of a CipherState. Each
 * statement assigns one field the AND, AND-NOT, OR or XOR of two fields, with no shifts or
 * carries, so every bit position across all fields evolves independently of its neighbours. Fields
 * play two roles: some take a new value by XORing a freshly built expression into their previous
 * contents, while many others are overwritten as scratch and reused for unrelated terms further
 * down. Every step reads what earlier steps left behind, so the statement order is the computation
 * itself: moving any line changes which value a field holds when it is next read.
 */
package unnamed;

/**
 * Holds a reference to one CipherState and updates its fields directly. Any other holder of the
 * same CipherState object sees every change made by permute.
 */
final class BitsliceCipher implements BlockTransform {
	/**
	 * Only the constructor assigns this reference, and permute has no locals. Every read and write
	 * goes straight through it to the one object that was passed in.
	 */
	private CipherState state;
	/**
	 * The reference is stored as given, with no null check. A null state makes the first field
	 * access in permute throw NullPointerException.
	 */
	BitsliceCipher(CipherState state) { this.state = state; }

	// Applies one fixed Boolean network to the bit-sliced state words in place; the byte arrays are not read or written here.
	@Override
	public final void permute(final byte[] input, final byte[] output) {
		// Worked bits for the first three steps: with slice81=1100, slice83=1010, slice164=1111
		// and slice140=0011, the XOR gives 0110, the AND-NOT with slice164 gives 1001, and the XOR
		// with slice140 gives 1010. The next step folds that 1010 into slice31, after which
		// slice83 is free to be overwritten.
		state.slice83 = state.slice81 ^ state.slice83;
		state.slice83 = state.slice164 & ~state.slice83;
		state.slice83 = state.slice140 ^ state.slice83;
		// From here on, every read of slice31 sees this folded value. All the opening terms built
		// against slice63, slice39 and slice15 depend on it, so this fold has to come first.
		state.slice31 = state.slice83 ^ state.slice31;
		// slice83 now holds slice15 OR the new slice31 and is not written again until the slice23
		// block, where a slice178 term is XORed into it. Reusing slice83 as scratch in between
		// would change that result.
		state.slice83 = state.slice15 | state.slice31;
		// This slice140 (slice63 OR slice31) is read by the slice153 and slice178 steps before
		// slice140 is recomputed as (slice39 AND slice31) XOR (slice31 AND slice63). Moving that
		// recomputation up would change both of those terms.
		state.slice140 = state.slice63 | state.slice31;
		state.slice81 = state.slice31 & state.slice63;
		state.slice18 = state.slice39 & state.slice81;
		state.slice155 = state.slice63 ^ state.slice31;
		state.slice153 = state.slice39 & ~state.slice155;
		state.slice153 = state.slice140 ^ state.slice153;
		// The two steps reduce to slice155 AND NOT slice39, because (a AND b) XOR b keeps exactly
		// the bits of b where a is 0. With b=1, a=1 gives 0 and a=0 gives 1. slice160 then stores
		// the mirror term, slice39 AND NOT slice155.
		state.slice48 = state.slice39 & state.slice155;
		state.slice48 = state.slice155 ^ state.slice48;
		state.slice160 = state.slice39 & ~state.slice155;
		state.slice95 = state.slice155 ^ state.slice39;
		state.slice58 = state.slice39 & ~state.slice31;
		state.slice178 = state.slice39 & state.slice31;
		state.slice178 = state.slice140 ^ state.slice178;
		state.slice140 = state.slice39 & state.slice31;
		state.slice140 = state.slice81 ^ state.slice140;
		state.slice81 = state.slice31 & state.slice15;
		state.slice179 = state.slice63 & ~state.slice31;
		state.slice180 = state.slice39 & ~state.slice179;
		// slice181 equals slice63 OR slice31, since (slice63 AND NOT slice31) OR slice31 restores
		// every slice63 bit the mask removed. It is XORed into slice147 before the next steps
		// overwrite slice181, so that fold must stay ahead of them.
		state.slice181 = state.slice179 | state.slice31;
		state.slice182 = state.slice39 & state.slice181;
		state.slice182 = state.slice179 ^ state.slice182;
		state.slice147 = state.slice181 ^ state.slice147;
		state.slice181 = state.slice39 & state.slice181;
		state.slice181 = state.slice155 ^ state.slice181;
		state.slice179 = state.slice39 & ~state.slice179;
		state.slice155 = state.slice39 & state.slice31;
		state.slice155 = state.slice63 ^ state.slice155;
		state.slice183 = state.slice39 & ~state.slice31;
		state.slice184 = state.slice31 & ~state.slice63;
		// slice185 ends as slice31 AND slice63, because removing slice31 AND NOT slice63 from
		// slice31 leaves only the shared bits. With slice31=1 and slice63=0, slice184 is 1 and
		// slice185 is 0; with both set, slice184 is 0 and slice185 is 1.
		state.slice185 = state.slice31 & ~state.slice184;
		state.slice180 = state.slice185 ^ state.slice180;
		state.slice85 = state.slice185 ^ state.slice85;
		state.slice185 = state.slice39 & ~state.slice184;
		state.slice185 = state.slice184 ^ state.slice185;
		state.slice183 = state.slice184 ^ state.slice183;
		state.slice186 = state.slice39 & ~state.slice184;
		state.slice186 = state.slice31 ^ state.slice186;
		state.slice187 = state.slice184 ^ state.slice39;
		// slice24 is read here with its entry value, and nowhere else before its own XOR fold much
		// further down. This read and the later ones therefore see different words.
		state.slice145 = state.slice24 ^ state.slice145;
		state.slice188 = state.slice145 & state.slice149;
		state.slice188 = state.slice62 ^ state.slice188;
		state.slice188 = state.slice40 & ~state.slice188;
		state.slice188 = state.slice170 ^ state.slice188;
		// slice107 is updated first, and slice37 then takes the updated slice107. slice37 thus
		// changes by the old slice107 XOR the slice188 term; swapping the two folds would drop
		// slice188 from slice37.
		state.slice107 = state.slice188 ^ state.slice107;
		state.slice37 = state.slice107 ^ state.slice37;
		state.slice120 = state.slice145 ^ state.slice120;
		state.slice120 = state.slice40 & ~state.slice120;
		state.slice120 = state.slice77 ^ state.slice120;
		state.slice120 = state.slice120 & ~state.slice32;
		state.slice25 = state.slice145 ^ state.slice25;
		state.slice103 = state.slice25 ^ state.slice103;
		state.slice120 = state.slice103 ^ state.slice120;
		state.slice89 = state.slice120 ^ state.slice89;
		// slice0 is masked here with slice129 as it stands on entry, before slice129 receives its
		// own fold later. The masked slice0 feeds slice169 here, then slice19 and slice71, and is
		// afterwards overwritten as scratch in the slice44 block.
		state.slice0 = state.slice0 & ~state.slice129;
		state.slice169 = state.slice0 ^ state.slice169;
		state.slice109 = state.slice169 ^ state.slice109;
		state.slice109 = state.slice75 & ~state.slice109;
		state.slice109 = state.slice16 ^ state.slice109;
		state.slice42 = state.slice109 ^ state.slice42;
		// Once slice42 has its new value, slice109 is reused to hold slice152 XOR slice42. Its
		// only remaining reader is the slice166 step.
		state.slice109 = state.slice152 ^ state.slice42;
		// In the run that follows, fields are masked by slice42 or its complement and then
		// combined. For (slice42 AND x) XOR y, a bit where slice42 is 0 yields y and a bit where
		// it is 1 yields x XOR y, so slice42 chooses per bit. slice26 and slice124 then gate the
		// results before they meet in slice7, slice47 and slice161.
		state.slice80 = state.slice42 & ~state.slice80;
		state.slice141 = state.slice42 & state.slice141;
		state.slice141 = state.slice151 ^ state.slice141;
		state.slice141 = state.slice26 & ~state.slice141;
		state.slice151 = state.slice42 & ~state.slice34;
		state.slice151 = state.slice13 ^ state.slice151;
		state.slice151 = state.slice26 & state.slice151;
		state.slice13 = state.slice42 & state.slice50;
		state.slice13 = state.slice59 ^ state.slice13;
		state.slice144 = state.slice42 & state.slice144;
		state.slice144 = state.slice26 & state.slice144;
		state.slice144 = state.slice80 ^ state.slice144;
		state.slice144 = state.slice124 | state.slice144;
		state.slice78 = state.slice42 & state.slice78;
		state.slice78 = state.slice138 ^ state.slice78;
		state.slice27 = state.slice42 & state.slice27;
		state.slice27 = state.slice26 & ~state.slice27;
		state.slice165 = state.slice42 & ~state.slice165;
		state.slice165 = state.slice152 ^ state.slice165;
		state.slice165 = state.slice26 & ~state.slice165;
		state.slice165 = state.slice78 ^ state.slice165;
		state.slice165 = state.slice124 | state.slice165;
		state.slice52 = state.slice42 & ~state.slice52;
		state.slice52 = state.slice137 ^ state.slice52;
		state.slice141 = state.slice52 ^ state.slice141;
		state.slice165 = state.slice141 ^ state.slice165;
		state.slice7 = state.slice165 ^ state.slice7;
		// slice81 still holds slice31 AND slice15 from the opening steps, so only the slice7 bits
		// outside it survive here. slice81 then stays unchanged until the slice23 block XORs
		// slice83 into it.
		state.slice81 = state.slice7 & ~state.slice81;
		// The next steps lay out the two-input terms of slice7 and slice37. slice165 and slice52
		// both end as slice7 AND NOT slice37, slice52 by way of (slice37 OR slice7) AND NOT
		// slice37. slice137 is their AND and slice78 is slice37 AND NOT slice7. The slice61 block
		// reads these terms, so they must exist before slice61 is folded.
		state.slice165 = state.slice7 & ~state.slice37;
		state.slice141 = state.slice37 | state.slice7;
		state.slice52 = state.slice141 & ~state.slice37;
		state.slice137 = state.slice7 & state.slice37;
		state.slice78 = state.slice37 & ~state.slice7;
		state.slice79 = state.slice42 & state.slice79;
		state.slice79 = state.slice106 ^ state.slice79;
		state.slice151 = state.slice79 ^ state.slice151;
		state.slice151 = state.slice124 | state.slice151;
		state.slice110 = state.slice42 & ~state.slice110;
		state.slice110 = state.slice116 ^ state.slice110;
		state.slice110 = state.slice26 & state.slice110;
		state.slice110 = state.slice13 ^ state.slice110;
		state.slice151 = state.slice110 ^ state.slice151;
		state.slice47 = state.slice151 ^ state.slice47;
		// slice85 holds the slice185 fold from the opening steps. Masking by NOT slice85 keeps the
		// slice47 bits it lacks, and the slice55 block later XORs a slice179 term into the result.
		state.slice85 = state.slice47 & ~state.slice85;
		state.slice166 = state.slice42 & state.slice166;
		state.slice166 = state.slice35 ^ state.slice166;
		state.slice166 = state.slice26 & state.slice166;
		state.slice166 = state.slice109 ^ state.slice166;
		state.slice142 = state.slice42 & ~state.slice142;
		state.slice142 = state.slice118 ^ state.slice142;
		state.slice73 = state.slice42 & ~state.slice73;
		state.slice73 = state.slice69 ^ state.slice73;
		state.slice73 = state.slice26 & ~state.slice73;
		state.slice73 = state.slice142 ^ state.slice73;
		state.slice73 = state.slice73 & ~state.slice124;
		state.slice73 = state.slice166 ^ state.slice73;
		state.slice161 = state.slice73 ^ state.slice161;
		// slice73 now keeps slice161 OR slice134 and is not written again until the slice117 part,
		// where a slice147 term is XORed into it on the way to the slice14 fold.
		state.slice73 = state.slice161 | state.slice134;
		state.slice3 = state.slice3 & ~state.slice42;
		state.slice3 = state.slice138 ^ state.slice3;
		state.slice27 = state.slice3 ^ state.slice27;
		state.slice144 = state.slice27 ^ state.slice144;
		state.slice21 = state.slice144 ^ state.slice21;
		// slice19 is built from the masked slice0 and the entry value of slice117. slice117 is
		// folded only after the slice44 block, and every later read sees that new word.
		state.slice19 = state.slice19 & ~state.slice0;
		state.slice19 = state.slice117 & ~state.slice19;
		state.slice19 = state.slice131 ^ state.slice19;
		state.slice128 = state.slice19 ^ state.slice128;
		// slice38 changes here, and the long stretch after it uses slice38 as the main selector,
		// mostly as (slice38 AND x) XOR y or (slice38 AND NOT x) XOR y. Its results are folded
		// into slice112, slice51, slice9, slice55, slice129, slice121, slice61 and slice29.
		state.slice38 = state.slice128 ^ state.slice38;
		state.slice128 = state.slice38 & ~state.slice66;
		state.slice128 = state.slice43 ^ state.slice128;
		// slice19 must read this slice128 before the next step widens slice128 with slice54.
		// Reversing the two steps would put slice54 bits into slice19.
		state.slice19 = state.slice128 & ~state.slice54;
		state.slice128 = state.slice54 | state.slice128;
		state.slice131 = state.slice157 ^ state.slice38;
		state.slice144 = state.slice131 & ~state.slice54;
		state.slice111 = state.slice131 ^ state.slice111;
		state.slice27 = state.slice125 ^ state.slice38;
		state.slice27 = state.slice27 & ~state.slice54;
		state.slice3 = state.slice38 & state.slice164;
		state.slice3 = state.slice43 ^ state.slice3;
		state.slice88 = state.slice88 | state.slice38;
		state.slice88 = state.slice17 ^ state.slice88;
		state.slice143 = state.slice38 | state.slice143;
		state.slice143 = state.slice104 ^ state.slice143;
		state.slice143 = state.slice132 | state.slice143;
		state.slice104 = state.slice57 ^ state.slice38;
		state.slice100 = state.slice104 ^ state.slice100;
		state.slice104 = state.slice38 & ~state.slice164;
		state.slice104 = state.slice157 ^ state.slice104;
		state.slice90 = state.slice90 | state.slice38;
		state.slice90 = state.slice96 ^ state.slice90;
		state.slice17 = state.slice68 | state.slice38;
		state.slice17 = state.slice132 | state.slice17;
		state.slice138 = state.slice38 & state.slice43;
		state.slice166 = state.slice138 & ~state.slice54;
		state.slice142 = state.slice38 & state.slice30;
		// The pair reduces to slice30 AND NOT slice38: with slice30=1, it gives 0 where slice38 is
		// 1 and 1 where slice38 is 0. Throughout this stretch slice30 is read with its entry
		// value; it is folded only near the end, after the slice115 work.
		state.slice142 = state.slice30 ^ state.slice142;
		state.slice144 = state.slice142 ^ state.slice144;
		state.slice142 = state.slice38 & ~state.slice91;
		state.slice142 = state.slice43 ^ state.slice142;
		state.slice19 = state.slice142 ^ state.slice19;
		state.slice19 = state.slice76 | state.slice19;
		state.slice146 = state.slice38 & state.slice146;
		state.slice146 = state.slice126 ^ state.slice146;
		state.slice142 = state.slice133 & ~state.slice38;
		state.slice142 = state.slice92 ^ state.slice142;
		state.slice142 = state.slice142 & ~state.slice132;
		state.slice142 = state.slice113 ^ state.slice142;
		state.slice142 = state.slice56 & ~state.slice142;
		state.slice142 = state.slice100 ^ state.slice142;
		state.slice112 = state.slice142 ^ state.slice112;
		state.slice142 = state.slice38 & state.slice30;
		state.slice142 = state.slice142 & ~state.slice54;
		state.slice100 = state.slice38 & ~state.slice30;
		state.slice100 = state.slice43 ^ state.slice100;
		state.slice100 = state.slice100 & ~state.slice54;
		state.slice100 = state.slice104 ^ state.slice100;
		state.slice100 = state.slice100 & ~state.slice76;
		state.slice100 = state.slice3 ^ state.slice100;
		state.slice100 = state.slice46 | state.slice100;
		state.slice3 = state.slice38 & state.slice126;
		state.slice17 = state.slice3 ^ state.slice17;
		state.slice17 = state.slice56 & state.slice17;
		state.slice3 = state.slice38 & ~state.slice164;
		state.slice3 = state.slice139 ^ state.slice3;
		state.slice104 = state.slice54 | state.slice3;
		state.slice142 = state.slice3 ^ state.slice142;
		state.slice150 = state.slice150 | state.slice38;
		state.slice150 = state.slice87 ^ state.slice150;
		state.slice150 = state.slice150 & ~state.slice132;
		state.slice150 = state.slice88 ^ state.slice150;
		state.slice88 = state.slice38 & state.slice164;
		state.slice88 = state.slice139 ^ state.slice88;
		state.slice27 = state.slice88 ^ state.slice27;
		state.slice27 = state.slice76 | state.slice27;
		state.slice27 = state.slice144 ^ state.slice27;
		state.slice27 = state.slice27 | state.slice46;
		state.slice144 = state.slice38 & state.slice157;
		state.slice144 = state.slice139 ^ state.slice144;
		state.slice65 = state.slice38 & state.slice65;
		state.slice65 = state.slice70 ^ state.slice65;
		state.slice143 = state.slice65 ^ state.slice143;
		state.slice65 = state.slice38 & ~state.slice139;
		state.slice65 = state.slice157 ^ state.slice65;
		state.slice148 = state.slice65 ^ state.slice148;
		state.slice166 = state.slice65 ^ state.slice166;
		state.slice166 = state.slice166 & ~state.slice76;
		state.slice57 = state.slice57 | state.slice38;
		state.slice57 = state.slice70 ^ state.slice57;
		state.slice57 = state.slice132 | state.slice57;
		state.slice57 = state.slice90 ^ state.slice57;
		state.slice57 = state.slice56 & state.slice57;
		state.slice57 = state.slice143 ^ state.slice57;
		state.slice51 = state.slice57 ^ state.slice51;
		// slice57's previous value has just gone into slice51, so slice57 can now hold (slice38
		// AND slice30) XOR slice91. slice91 is then rebuilt from it, and only after that is
		// slice57 widened by slice54.
		state.slice57 = state.slice38 & state.slice30;
		state.slice57 = state.slice91 ^ state.slice57;
		state.slice91 = state.slice54 & ~state.slice57;
		state.slice91 = state.slice65 ^ state.slice91;
		state.slice91 = state.slice91 & ~state.slice76;
		state.slice91 = state.slice142 ^ state.slice91;
		state.slice91 = state.slice46 | state.slice91;
		state.slice57 = state.slice54 | state.slice57;
		state.slice57 = state.slice138 ^ state.slice57;
		state.slice57 = state.slice76 | state.slice57;
		state.slice57 = state.slice148 ^ state.slice57;
		state.slice57 = state.slice57 & ~state.slice46;
		state.slice148 = state.slice38 & ~state.slice66;
		state.slice148 = state.slice54 | state.slice148;
		state.slice148 = state.slice144 ^ state.slice148;
		// slice19 gathers the slice148 term on top of its slice142 and slice128 history, and
		// slice100 then absorbs slice19. The three steps form one chain whose order fixes exactly
		// what slice9 receives.
		state.slice19 = state.slice148 ^ state.slice19;
		state.slice100 = state.slice19 ^ state.slice100;
		state.slice9 = state.slice100 ^ state.slice9;
		// Right after slice9 is folded, terms of slice9, slice134 and slice63 are parked. slice100
		// is slice9 XOR slice134, slice148 and slice138 are both slice134 AND NOT slice9, slice144
		// is that AND slice63, and slice142 is slice9 AND NOT slice134. slice19 combines them and
		// is masked by NOT slice89. None of these fields is written again until after slice115 is
		// folded.
		state.slice100 = state.slice9 ^ state.slice134;
		state.slice19 = state.slice100 & ~state.slice63;
		state.slice148 = state.slice134 & ~state.slice9;
		state.slice144 = state.slice148 & state.slice63;
		state.slice138 = state.slice134 & ~state.slice9;
		state.slice142 = state.slice134 & state.slice9;
		state.slice142 = state.slice9 ^ state.slice142;
		state.slice19 = state.slice142 ^ state.slice19;
		state.slice19 = state.slice89 & ~state.slice19;
		state.slice133 = state.slice38 & ~state.slice133;
		state.slice133 = state.slice126 ^ state.slice133;
		state.slice133 = state.slice132 | state.slice133;
		state.slice133 = state.slice146 ^ state.slice133;
		state.slice133 = state.slice56 & ~state.slice133;
		state.slice133 = state.slice150 ^ state.slice133;
		// slice55 is folded from the slice133 chain. The block that follows combines it with the
		// opening-step values of slice140, slice179, slice58, slice187, slice184, slice183 and
		// others, gated by slice47 and slice89, and feeds slice86, slice187, slice10 and slice124.
		state.slice55 = state.slice133 ^ state.slice55;
		state.slice140 = state.slice140 & state.slice55;
		state.slice140 = state.slice153 ^ state.slice140;
		state.slice140 = state.slice47 & ~state.slice140;
		state.slice179 = state.slice55 | state.slice179;
		state.slice179 = state.slice153 ^ state.slice179;
		state.slice85 = state.slice179 ^ state.slice85;
		state.slice58 = state.slice58 & ~state.slice55;
		state.slice58 = state.slice147 ^ state.slice58;
		state.slice58 = state.slice47 & state.slice58;
		state.slice179 = state.slice180 & state.slice55;
		state.slice179 = state.slice160 ^ state.slice179;
		state.slice140 = state.slice179 ^ state.slice140;
		state.slice140 = state.slice89 & ~state.slice140;
		state.slice140 = state.slice85 ^ state.slice140;
		state.slice86 = state.slice140 ^ state.slice86;
		state.slice140 = state.slice55 & state.slice147;
		state.slice140 = state.slice63 ^ state.slice140;
		state.slice187 = state.slice55 & ~state.slice187;
		state.slice187 = state.slice8 ^ state.slice187;
		state.slice187 = state.slice47 & ~state.slice187;
		state.slice184 = state.slice184 & state.slice55;
		state.slice184 = state.slice182 ^ state.slice184;
		state.slice184 = state.slice47 & ~state.slice184;
		state.slice184 = state.slice140 ^ state.slice184;
		state.slice140 = state.slice183 & state.slice55;
		state.slice140 = state.slice185 ^ state.slice140;
		state.slice140 = state.slice47 & state.slice140;
		// slice185's opening-step value was read just above, so slice185 can be reused for
		// (slice55 OR slice63) XOR slice95. slice182 absorbs that term a few steps later.
		state.slice185 = state.slice55 | state.slice63;
		state.slice185 = state.slice95 ^ state.slice185;
		state.slice182 = state.slice55 & ~state.slice95;
		state.slice182 = state.slice155 ^ state.slice182;
		state.slice182 = state.slice47 & state.slice182;
		state.slice182 = state.slice185 ^ state.slice182;
		state.slice186 = state.slice186 & ~state.slice55;
		state.slice186 = state.slice147 ^ state.slice186;
		state.slice180 = state.slice55 & ~state.slice180;
		state.slice180 = state.slice63 ^ state.slice180;
		state.slice187 = state.slice180 ^ state.slice187;
		state.slice187 = state.slice89 & ~state.slice187;
		state.slice187 = state.slice182 ^ state.slice187;
		// slice187 keeps this value, XORed with slice56 as slice56 stands on entry. After slice22
		// is folded, slice187 becomes one of the two inputs whose combined terms are laid out.
		state.slice187 = state.slice187 ^ state.slice56;
		state.slice178 = state.slice55 & ~state.slice178;
		state.slice178 = state.slice95 ^ state.slice178;
		state.slice58 = state.slice178 ^ state.slice58;
		// slice18 still holds slice39 AND slice31 AND slice63 from the opening steps. Masked by
		// slice55 and XORed with slice48 (slice155 AND NOT slice39), it joins slice140 on the way
		// into slice10.
		state.slice18 = state.slice18 & state.slice55;
		state.slice18 = state.slice48 ^ state.slice18;
		state.slice140 = state.slice18 ^ state.slice140;
		state.slice140 = state.slice89 & ~state.slice140;
		state.slice140 = state.slice184 ^ state.slice140;
		state.slice10 = state.slice140 ^ state.slice10;
		state.slice183 = state.slice183 & state.slice55;
		state.slice183 = state.slice181 ^ state.slice183;
		state.slice183 = state.slice47 & ~state.slice183;
		state.slice183 = state.slice186 ^ state.slice183;
		state.slice183 = state.slice89 & state.slice183;
		state.slice183 = state.slice58 ^ state.slice183;
		// slice124 served as a gate in the slice42 run with its entry value and receives its fold
		// only here. The second slice42 pass and the closing slice26 steps therefore gate with the
		// new word.
		state.slice124 = state.slice183 ^ state.slice124;
		state.slice96 = state.slice38 & ~state.slice96;
		state.slice96 = state.slice68 ^ state.slice96;
		state.slice96 = state.slice96 & ~state.slice132;
		state.slice68 = state.slice38 & ~state.slice30;
		state.slice68 = state.slice139 ^ state.slice68;
		state.slice68 = state.slice68 & state.slice54;
		state.slice68 = state.slice131 ^ state.slice68;
		state.slice131 = state.slice38 & ~state.slice164;
		state.slice131 = state.slice125 ^ state.slice131;
		state.slice104 = state.slice131 ^ state.slice104;
		state.slice166 = state.slice104 ^ state.slice166;
		state.slice57 = state.slice166 ^ state.slice57;
		// slice129 changes only here. The early masking of slice0 used the entry value, while
		// every slice117 step that ANDs with slice129 sees this one.
		state.slice129 = state.slice57 ^ state.slice129;
		state.slice125 = state.slice38 & state.slice125;
		state.slice125 = state.slice30 ^ state.slice125;
		state.slice125 = state.slice54 | state.slice125;
		state.slice125 = state.slice3 ^ state.slice125;
		state.slice125 = state.slice125 & ~state.slice76;
		state.slice125 = state.slice68 ^ state.slice125;
		state.slice91 = state.slice125 ^ state.slice91;
		state.slice121 = state.slice91 ^ state.slice121;
		// The freshly folded slice121 is used at once: slice91 becomes slice121 OR slice33, and
		// slice125 becomes slice154 AND NOT slice121.
		state.slice91 = state.slice121 | state.slice33;
		state.slice125 = state.slice154 & ~state.slice121;
		state.slice66 = state.slice38 & ~state.slice66;
		state.slice66 = state.slice127 ^ state.slice66;
		state.slice128 = state.slice66 ^ state.slice128;
		state.slice128 = state.slice76 | state.slice128;
		state.slice128 = state.slice111 ^ state.slice128;
		state.slice27 = state.slice128 ^ state.slice27;
		// slice61 is folded from slice27 before slice27 is reused as slice61 AND NOT slice7. Its
		// terms with slice7, slice37, slice31 and slice15 come next. slice131 is slice61 OR
		// slice31, slice139 is slice131 AND NOT slice31 (that is, slice61 AND NOT slice31), and
		// slice181 is slice31 AND NOT (slice61 AND slice31) (that is, slice31 AND NOT slice61).
		state.slice61 = state.slice27 ^ state.slice61;
		state.slice27 = state.slice61 & ~state.slice7;
		state.slice128 = state.slice61 & state.slice7;
		state.slice128 = state.slice37 ^ state.slice128;
		state.slice111 = state.slice61 & state.slice137;
		state.slice66 = state.slice61 & state.slice7;
		state.slice66 = state.slice141 ^ state.slice66;
		state.slice127 = state.slice31 & ~state.slice61;
		state.slice68 = state.slice61 & ~state.slice15;
		state.slice3 = state.slice61 & state.slice78;
		state.slice3 = state.slice137 ^ state.slice3;
		state.slice57 = state.slice61 & ~state.slice7;
		state.slice57 = state.slice137 ^ state.slice57;
		state.slice166 = state.slice61 & ~state.slice37;
		state.slice166 = state.slice141 ^ state.slice166;
		state.slice104 = state.slice52 ^ state.slice61;
		state.slice131 = state.slice61 | state.slice31;
		state.slice139 = state.slice131 & ~state.slice31;
		state.slice183 = state.slice15 | state.slice131;
		state.slice58 = state.slice131 & ~state.slice15;
		state.slice186 = state.slice61 & state.slice31;
		state.slice181 = state.slice31 & ~state.slice186;
		state.slice140 = state.slice181 & ~state.slice15;
		state.slice184 = state.slice15 | state.slice181;
		state.slice18 = state.slice141 ^ state.slice61;
		state.slice48 = state.slice61 & state.slice7;
		state.slice178 = state.slice61 ^ state.slice31;
		state.slice95 = state.slice61 & ~state.slice137;
		state.slice95 = state.slice7 ^ state.slice95;
		state.slice52 = state.slice61 & ~state.slice52;
		state.slice52 = state.slice37 ^ state.slice52;
		state.slice182 = state.slice61 & state.slice78;
		state.slice182 = state.slice7 ^ state.slice182;
		state.slice180 = state.slice61 & ~state.slice31;
		state.slice180 = state.slice180 & ~state.slice15;
		state.slice147 = state.slice61 & state.slice165;
		state.slice147 = state.slice137 ^ state.slice147;
		state.slice185 = state.slice61 & state.slice7;
		state.slice185 = state.slice137 ^ state.slice185;
		// slice137 is free again once the slice61 terms that needed it are built. It is reused for
		// the slice38-based term that leads into slice29.
		state.slice137 = state.slice38 & ~state.slice30;
		state.slice137 = state.slice113 ^ state.slice137;
		state.slice96 = state.slice137 ^ state.slice96;
		state.slice17 = state.slice96 ^ state.slice17;
		state.slice29 = state.slice17 ^ state.slice29;
		// With slice29 folded, the slice61 terms are combined using slice29 as selector and
		// slice53 and slice45 as gates. The results reach slice2, slice159, slice4 and slice22.
		state.slice17 = state.slice29 & ~state.slice7;
		state.slice17 = state.slice128 ^ state.slice17;
		state.slice182 = state.slice182 & ~state.slice29;
		state.slice182 = state.slice18 ^ state.slice182;
		state.slice18 = state.slice111 & ~state.slice29;
		state.slice18 = state.slice37 ^ state.slice18;
		state.slice18 = state.slice18 & ~state.slice53;
		state.slice147 = state.slice147 & ~state.slice29;
		state.slice147 = state.slice48 ^ state.slice147;
		state.slice141 = state.slice141 | state.slice29;
		state.slice141 = state.slice66 ^ state.slice141;
		state.slice141 = state.slice141 & ~state.slice53;
		state.slice66 = state.slice185 & ~state.slice29;
		state.slice66 = state.slice78 ^ state.slice66;
		state.slice66 = state.slice66 & ~state.slice53;
		state.slice78 = state.slice165 & ~state.slice29;
		state.slice78 = state.slice185 ^ state.slice78;
		state.slice78 = state.slice78 & ~state.slice53;
		state.slice78 = state.slice147 ^ state.slice78;
		state.slice78 = state.slice45 & ~state.slice78;
		state.slice147 = state.slice29 & ~state.slice7;
		state.slice147 = state.slice165 ^ state.slice147;
		state.slice165 = state.slice3 & ~state.slice29;
		state.slice165 = state.slice52 ^ state.slice165;
		state.slice66 = state.slice165 ^ state.slice66;
		state.slice66 = state.slice45 & ~state.slice66;
		state.slice165 = state.slice21 & ~state.slice29;
		state.slice52 = state.slice29 | state.slice104;
		state.slice52 = state.slice52 & ~state.slice53;
		state.slice166 = state.slice166 | state.slice29;
		state.slice166 = state.slice57 ^ state.slice166;
		state.slice166 = state.slice53 | state.slice166;
		state.slice166 = state.slice17 ^ state.slice166;
		state.slice78 = state.slice166 ^ state.slice78;
		state.slice2 = state.slice78 ^ state.slice2;
		state.slice78 = state.slice29 & state.slice27;
		state.slice78 = state.slice78 & ~state.slice53;
		state.slice78 = state.slice147 ^ state.slice78;
		state.slice78 = state.slice45 & ~state.slice78;
		state.slice147 = state.slice95 & ~state.slice29;
		state.slice147 = state.slice128 ^ state.slice147;
		state.slice52 = state.slice147 ^ state.slice52;
		state.slice66 = state.slice52 ^ state.slice66;
		state.slice159 = state.slice66 ^ state.slice159;
		state.slice111 = state.slice29 & ~state.slice111;
		state.slice111 = state.slice95 ^ state.slice111;
		state.slice18 = state.slice111 ^ state.slice18;
		state.slice104 = state.slice29 & ~state.slice104;
		state.slice104 = state.slice128 ^ state.slice104;
		state.slice141 = state.slice104 ^ state.slice141;
		state.slice141 = state.slice45 & ~state.slice141;
		state.slice141 = state.slice18 ^ state.slice141;
		state.slice4 = state.slice141 ^ state.slice4;
		state.slice27 = state.slice29 & state.slice27;
		state.slice27 = state.slice3 ^ state.slice27;
		state.slice27 = state.slice53 | state.slice27;
		state.slice27 = state.slice182 ^ state.slice27;
		state.slice78 = state.slice27 ^ state.slice78;
		state.slice22 = state.slice78 ^ state.slice22;
		// Each two-input term of slice187 (a) and slice22 (b) is built once. slice78 and slice3
		// are a OR b, slice27 is a XOR b, slice182 is a AND NOT b, slice141 is b AND NOT a, and
		// slice18 and slice104 are a AND b. With a=1 and b=0 they come out as 1,1,1,1,0,0,0. None
		// of them is overwritten before the slice14 fold.
		state.slice78 = state.slice187 | state.slice22;
		state.slice27 = state.slice187 ^ state.slice22;
		state.slice182 = state.slice187 & ~state.slice22;
		state.slice3 = state.slice182 | state.slice22;
		state.slice141 = state.slice22 & ~state.slice187;
		state.slice18 = state.slice22 & ~state.slice141;
		state.slice104 = state.slice22 & state.slice187;
		// slice71 takes the masked slice0 from the start together with its own entry value. The
		// chain through slice114 and slice102 ends by folding into slice44.
		state.slice71 = state.slice0 ^ state.slice71;
		state.slice114 = state.slice71 ^ state.slice114;
		state.slice114 = state.slice117 & ~state.slice114;
		state.slice114 = state.slice94 ^ state.slice114;
		state.slice102 = state.slice114 ^ state.slice102;
		state.slice44 = state.slice102 ^ state.slice44;
		state.slice102 = state.slice44 & ~state.slice132;
		// slice114 and slice102 get the same value, slice44 AND NOT slice132 AND NOT slice122,
		// because both read slice102 before the second step overwrites it. slice114 is held for a
		// later XOR with slice44 XOR slice132, while slice102 is consumed right away.
		state.slice114 = state.slice102 & ~state.slice122;
		state.slice102 = state.slice102 & ~state.slice122;
		state.slice94 = state.slice132 | state.slice44;
		// (slice122 OR slice94) XOR slice94 reduces to slice122 AND NOT slice94. With slice122=1
		// and slice94=0 it gives 1; with slice94=1 it gives 0 whatever slice122 holds.
		state.slice71 = state.slice122 | state.slice94;
		state.slice71 = state.slice94 ^ state.slice71;
		state.slice82 = state.slice71 ^ state.slice82;
		state.slice82 = state.slice36 | state.slice82;
		state.slice71 = state.slice94 & ~state.slice132;
		state.slice71 = state.slice122 | state.slice71;
		state.slice102 = state.slice94 ^ state.slice102;
		state.slice102 = state.slice56 & ~state.slice102;
		state.slice102 = state.slice132 ^ state.slice102;
		state.slice162 = state.slice102 ^ state.slice162;
		state.slice162 = state.slice108 | state.slice162;
		state.slice102 = state.slice132 & ~state.slice44;
		state.slice99 = state.slice102 ^ state.slice99;
		state.slice99 = state.slice56 & state.slice99;
		state.slice82 = state.slice99 ^ state.slice82;
		state.slice82 = state.slice82 & ~state.slice108;
		state.slice99 = state.slice102 & ~state.slice122;
		state.slice99 = state.slice99 & ~state.slice56;
		state.slice99 = state.slice36 | state.slice99;
		state.slice102 = state.slice102 & ~state.slice122;
		state.slice102 = state.slice94 ^ state.slice102;
		state.slice101 = state.slice102 ^ state.slice101;
		state.slice101 = state.slice36 | state.slice101;
		state.slice102 = state.slice44 ^ state.slice132;
		// slice0's masked value was last read by the slice71 step above, so slice0 can now hold
		// (slice122 OR (slice44 XOR slice132)) XOR slice94. slice128 likewise drops its
		// slice61-based value, whose last reads were in the slice29 steps.
		state.slice0 = state.slice122 | state.slice102;
		state.slice0 = state.slice94 ^ state.slice0;
		state.slice128 = state.slice56 & ~state.slice0;
		state.slice114 = state.slice102 ^ state.slice114;
		state.slice114 = state.slice56 | state.slice114;
		state.slice111 = state.slice44 & state.slice132;
		state.slice72 = state.slice111 ^ state.slice72;
		state.slice72 = state.slice36 | state.slice72;
		state.slice95 = state.slice111 & ~state.slice122;
		state.slice95 = state.slice94 ^ state.slice95;
		state.slice95 = state.slice36 | state.slice95;
		state.slice66 = state.slice122 | state.slice111;
		state.slice66 = state.slice111 ^ state.slice66;
		state.slice163 = state.slice66 ^ state.slice163;
		state.slice163 = state.slice36 | state.slice163;
		state.slice66 = state.slice111 & state.slice56;
		state.slice52 = state.slice122 | state.slice111;
		state.slice52 = state.slice102 ^ state.slice52;
		state.slice66 = state.slice52 ^ state.slice66;
		state.slice99 = state.slice66 ^ state.slice99;
		state.slice66 = state.slice132 & ~state.slice111;
		state.slice52 = state.slice122 | state.slice66;
		state.slice52 = state.slice56 & ~state.slice52;
		state.slice147 = state.slice122 | state.slice66;
		state.slice147 = state.slice94 ^ state.slice147;
		state.slice52 = state.slice147 ^ state.slice52;
		state.slice95 = state.slice52 ^ state.slice95;
		state.slice95 = state.slice95 & ~state.slice108;
		state.slice71 = state.slice66 ^ state.slice71;
		state.slice156 = state.slice71 ^ state.slice156;
		state.slice72 = state.slice156 ^ state.slice72;
		state.slice162 = state.slice72 ^ state.slice162;
		// slice23 is folded from slice162. The steps after it pair slice23 with slice61 and
		// slice31 terms still held from the slice61 block, namely slice131, slice139, slice186,
		// slice178, slice127 and slice181, gated by slice15, slice7 and slice39.
		state.slice23 = state.slice162 ^ state.slice23;
		state.slice162 = state.slice139 ^ state.slice23;
		state.slice72 = state.slice15 | state.slice162;
		state.slice156 = state.slice162 & state.slice15;
		state.slice156 = state.slice162 ^ state.slice156;
		state.slice156 = state.slice7 & ~state.slice156;
		state.slice162 = state.slice23 & ~state.slice186;
		state.slice162 = state.slice131 ^ state.slice162;
		state.slice68 = state.slice162 ^ state.slice68;
		state.slice68 = state.slice7 & ~state.slice68;
		state.slice66 = state.slice23 & state.slice178;
		state.slice66 = state.slice131 ^ state.slice66;
		state.slice66 = state.slice15 | state.slice66;
		state.slice52 = state.slice23 & ~state.slice131;
		state.slice52 = state.slice127 ^ state.slice52;
		state.slice72 = state.slice52 ^ state.slice72;
		state.slice72 = state.slice7 & ~state.slice72;
		state.slice52 = state.slice23 & state.slice61;
		state.slice66 = state.slice52 ^ state.slice66;
		state.slice72 = state.slice66 ^ state.slice72;
		state.slice72 = state.slice39 & state.slice72;
		state.slice66 = state.slice23 & ~state.slice186;
		state.slice66 = state.slice127 ^ state.slice66;
		state.slice180 = state.slice66 ^ state.slice180;
		state.slice68 = state.slice180 ^ state.slice68;
		state.slice68 = state.slice39 & state.slice68;
		state.slice180 = state.slice23 & state.slice61;
		state.slice180 = state.slice31 ^ state.slice180;
		state.slice140 = state.slice180 ^ state.slice140;
		state.slice140 = state.slice7 & state.slice140;
		state.slice180 = state.slice23 & ~state.slice131;
		state.slice180 = state.slice139 ^ state.slice180;
		state.slice140 = state.slice180 ^ state.slice140;
		state.slice140 = state.slice39 & ~state.slice140;
		state.slice178 = state.slice23 & ~state.slice178;
		state.slice178 = state.slice186 ^ state.slice178;
		state.slice58 = state.slice178 ^ state.slice58;
		state.slice178 = state.slice23 & state.slice131;
		state.slice178 = state.slice181 ^ state.slice178;
		state.slice184 = state.slice178 ^ state.slice184;
		state.slice184 = state.slice7 & state.slice184;
		// slice83 still holds slice15 OR slice31 from the opening steps. A slice178 term and then
		// slice81 are added to it, linking those opening values to this block's result before
		// slice140 takes it.
		state.slice83 = state.slice178 ^ state.slice83;
		state.slice81 = state.slice83 ^ state.slice81;
		state.slice140 = state.slice81 ^ state.slice140;
		state.slice140 = state.slice140 ^ state.slice122;
		state.slice81 = state.slice23 & state.slice61;
		state.slice81 = state.slice61 ^ state.slice81;
		state.slice81 = state.slice81 & state.slice15;
		state.slice81 = state.slice7 & ~state.slice81;
		state.slice81 = state.slice58 ^ state.slice81;
		state.slice58 = state.slice23 & ~state.slice131;
		state.slice58 = state.slice131 ^ state.slice58;
		state.slice183 = state.slice58 ^ state.slice183;
		state.slice183 = state.slice7 & state.slice183;
		state.slice183 = state.slice39 & ~state.slice183;
		state.slice183 = state.slice81 ^ state.slice183;
		// slice32 is folded here. The slice120 step near the start used its entry value, and every
		// step below uses the new one.
		state.slice32 = state.slice183 ^ state.slice32;
		// slice183, slice81 and slice58 all start as slice32 AND NOT slice159 and are each altered
		// separately later. slice131 is (slice159 OR slice32) XOR slice32, that is slice159 AND
		// NOT slice32, and slice83 is their OR. With slice32=1 and slice159=0, the three copies
		// are 1, slice131 is 0 and slice83 is 1.
		state.slice183 = state.slice32 & ~state.slice159;
		state.slice81 = state.slice32 & ~state.slice159;
		state.slice58 = state.slice32 & ~state.slice159;
		state.slice131 = state.slice159 | state.slice32;
		state.slice131 = state.slice32 ^ state.slice131;
		state.slice83 = state.slice159 | state.slice32;
		// slice139 still holds slice61 AND NOT slice31 when it is read here, and only then is it
		// overwritten. The result flows through slice184 and slice68 into the slice50 fold.
		state.slice178 = state.slice23 & ~state.slice61;
		state.slice178 = state.slice139 ^ state.slice178;
		state.slice139 = state.slice178 ^ state.slice15;
		state.slice184 = state.slice139 ^ state.slice184;
		state.slice68 = state.slice184 ^ state.slice68;
		state.slice50 = state.slice68 ^ state.slice50;
		// Terms of slice50 (a) and slice4 (b) follow. slice68 and slice66 are a OR b, slice184 and
		// slice186 are a AND b, slice139 is a XOR b, slice181 is b AND NOT a and slice180 is a AND
		// NOT b. For a=0 and b=1 they come out as 1,1,0,0,1,1,0. None is written again, and the
		// closing slice26 steps draw on them.
		state.slice68 = state.slice4 | state.slice50;
		state.slice184 = state.slice50 & state.slice4;
		state.slice139 = state.slice50 ^ state.slice4;
		state.slice181 = state.slice4 & ~state.slice50;
		state.slice186 = state.slice4 & ~state.slice181;
		state.slice180 = state.slice50 & ~state.slice4;
		state.slice66 = state.slice4 | state.slice180;
		state.slice178 = state.slice15 | state.slice178;
		state.slice178 = state.slice162 ^ state.slice178;
		state.slice156 = state.slice178 ^ state.slice156;
		state.slice72 = state.slice156 ^ state.slice72;
		// slice54 gets its fold here, after every use of its entry value as a gate in the slice38
		// stretch.
		state.slice54 = state.slice72 ^ state.slice54;
		// slice56 still has its entry value here and in the slice111 step below. It is first
		// overwritten only after slice117 is folded.
		state.slice71 = state.slice56 | state.slice71;
		state.slice71 = state.slice0 ^ state.slice71;
		state.slice71 = state.slice71 & ~state.slice36;
		state.slice111 = state.slice56 | state.slice111;
		state.slice163 = state.slice111 ^ state.slice163;
		state.slice163 = state.slice108 | state.slice163;
		state.slice163 = state.slice99 ^ state.slice163;
		// slice117 changes here. Earlier reads, in the slice19 and slice114 steps, used the entry
		// value; everything below uses the new word as main selector alongside slice134, slice11
		// and slice161, with slice41, slice112 and slice129 as gates.
		state.slice117 = state.slice163 ^ state.slice117;
		state.slice163 = state.slice117 & ~state.slice134;
		state.slice99 = state.slice163 & ~state.slice11;
		state.slice99 = state.slice117 ^ state.slice99;
		state.slice111 = state.slice161 | state.slice99;
		state.slice111 = state.slice117 ^ state.slice111;
		state.slice111 = state.slice41 | state.slice111;
		// slice56 and slice0 both become slice163 AND NOT slice161, where slice163 is slice117 AND
		// NOT slice134. From here slice56 serves as scratch.
		state.slice56 = state.slice163 & ~state.slice161;
		state.slice0 = state.slice163 & ~state.slice161;
		state.slice158 = state.slice117 & ~state.slice158;
		// slice1 is read with its entry value before being overwritten with slice129 AND slice158.
		// The chain through slice130 and slice74 then folds into slice42.
		state.slice158 = state.slice1 ^ state.slice158;
		state.slice1 = state.slice129 & state.slice158;
		state.slice72 = state.slice117 | state.slice67;
		state.slice72 = state.slice72 & ~state.slice129;
		state.slice72 = state.slice158 ^ state.slice72;
		state.slice158 = state.slice134 & ~state.slice117;
		state.slice156 = state.slice158 & ~state.slice11;
		state.slice178 = state.slice156 & ~state.slice161;
		state.slice156 = state.slice161 | state.slice156;
		state.slice130 = state.slice117 | state.slice130;
		state.slice130 = state.slice64 ^ state.slice130;
		state.slice1 = state.slice130 ^ state.slice1;
		// slice130 is reused as slice134 OR slice117 right after its earlier value went into
		// slice1. slice52, slice147 and slice17 each start as slice130 AND NOT slice11 and then go
		// separate ways.
		state.slice130 = state.slice134 | state.slice117;
		state.slice162 = state.slice11 | state.slice130;
		state.slice127 = state.slice161 | state.slice130;
		state.slice127 = state.slice130 ^ state.slice127;
		state.slice52 = state.slice130 & ~state.slice11;
		state.slice52 = state.slice134 ^ state.slice52;
		state.slice0 = state.slice52 ^ state.slice0;
		state.slice0 = state.slice41 | state.slice0;
		state.slice52 = state.slice130 & ~state.slice11;
		state.slice147 = state.slice130 & ~state.slice11;
		state.slice94 = state.slice130 & ~state.slice117;
		state.slice166 = state.slice11 | state.slice94;
		state.slice166 = state.slice163 ^ state.slice166;
		state.slice17 = state.slice130 & ~state.slice11;
		state.slice17 = state.slice161 | state.slice17;
		state.slice168 = state.slice117 & state.slice168;
		state.slice168 = state.slice129 & ~state.slice168;
		state.slice57 = state.slice134 & state.slice117;
		state.slice185 = state.slice57 & ~state.slice11;
		state.slice185 = state.slice117 ^ state.slice185;
		state.slice48 = state.slice161 | state.slice185;
		state.slice185 = state.slice185 & state.slice161;
		state.slice185 = state.slice117 ^ state.slice185;
		state.slice185 = state.slice41 | state.slice185;
		state.slice96 = state.slice117 & ~state.slice57;
		state.slice137 = state.slice11 | state.slice96;
		state.slice137 = state.slice130 ^ state.slice137;
		state.slice156 = state.slice137 ^ state.slice156;
		state.slice111 = state.slice156 ^ state.slice111;
		state.slice147 = state.slice96 ^ state.slice147;
		state.slice73 = state.slice147 ^ state.slice73;
		state.slice73 = state.slice73 & ~state.slice41;
		state.slice73 = state.slice127 ^ state.slice73;
		state.slice73 = state.slice112 & ~state.slice73;
		state.slice178 = state.slice57 ^ state.slice178;
		state.slice127 = state.slice57 & ~state.slice11;
		state.slice127 = state.slice158 ^ state.slice127;
		state.slice158 = state.slice11 | state.slice117;
		state.slice158 = state.slice130 ^ state.slice158;
		state.slice158 = state.slice161 & ~state.slice158;
		state.slice158 = state.slice117 ^ state.slice158;
		state.slice158 = state.slice158 & ~state.slice41;
		state.slice6 = state.slice6 & ~state.slice117;
		state.slice74 = state.slice117 & state.slice74;
		state.slice74 = state.slice98 ^ state.slice74;
		state.slice74 = state.slice129 & state.slice74;
		state.slice74 = state.slice176 ^ state.slice74;
		state.slice74 = state.slice161 | state.slice74;
		state.slice74 = state.slice1 ^ state.slice74;
		// slice42 receives its second fold. The slice42 run near the start used the earlier value,
		// while the slice74 and slice1 terms just below and the closing slice26 steps use this
		// one. slice74 and slice1 then stay untouched until the last two steps.
		state.slice42 = state.slice74 ^ state.slice42;
		state.slice74 = state.slice42 & ~state.slice186;
		state.slice74 = state.slice50 ^ state.slice74;
		state.slice74 = state.slice124 | state.slice74;
		state.slice1 = state.slice42 & ~state.slice180;
		state.slice176 = state.slice134 ^ state.slice117;
		state.slice98 = state.slice176 & ~state.slice11;
		state.slice98 = state.slice57 ^ state.slice98;
		state.slice48 = state.slice98 ^ state.slice48;
		state.slice185 = state.slice48 ^ state.slice185;
		state.slice162 = state.slice176 ^ state.slice162;
		state.slice17 = state.slice162 ^ state.slice17;
		state.slice0 = state.slice17 ^ state.slice0;
		state.slice73 = state.slice0 ^ state.slice73;
		// slice14 is folded from slice73, which had combined the slice161 OR slice134 value held
		// since early on with the slice147 and slice0 chains. The steps after it pair slice14 with
		// the slice187 and slice22 terms. For example, slice73 becomes slice187 AND NOT slice14,
		// and slice0 becomes slice78 XOR slice14.
		state.slice14 = state.slice73 ^ state.slice14;
		state.slice73 = state.slice14 & state.slice187;
		state.slice73 = state.slice187 ^ state.slice73;
		state.slice0 = state.slice78 ^ state.slice14;
		state.slice17 = state.slice14 & state.slice187;
		state.slice17 = state.slice22 ^ state.slice17;
		state.slice162 = state.slice14 & state.slice141;
		state.slice48 = state.slice14 & ~state.slice187;
		state.slice48 = state.slice187 ^ state.slice48;
		state.slice98 = state.slice14 & state.slice22;
		state.slice98 = state.slice141 ^ state.slice98;
		state.slice57 = state.slice14 & state.slice182;
		state.slice57 = state.slice3 ^ state.slice57;
		state.slice3 = state.slice14 & state.slice3;
		state.slice3 = state.slice104 ^ state.slice3;
		state.slice130 = state.slice14 & ~state.slice27;
		state.slice130 = state.slice141 ^ state.slice130;
		state.slice147 = state.slice14 & ~state.slice187;
		state.slice147 = state.slice22 ^ state.slice147;
		state.slice96 = state.slice14 & ~state.slice187;
		state.slice96 = state.slice182 ^ state.slice96;
		state.slice156 = state.slice14 & state.slice27;
		state.slice156 = state.slice27 ^ state.slice156;
		state.slice137 = state.slice14 & ~state.slice78;
		state.slice137 = state.slice104 ^ state.slice137;
		state.slice104 = state.slice14 & state.slice187;
		state.slice104 = state.slice182 ^ state.slice104;
		// slice182 is reused once its slice14 term has been read. This chain ends in the slice105
		// fold, and the one after it in the slice36 fold.
		state.slice182 = state.slice176 & ~state.slice11;
		state.slice182 = state.slice163 ^ state.slice182;
		state.slice56 = state.slice182 ^ state.slice56;
		state.slice56 = state.slice56 & ~state.slice41;
		state.slice56 = state.slice112 & ~state.slice56;
		state.slice182 = state.slice161 | state.slice176;
		state.slice182 = state.slice99 ^ state.slice182;
		state.slice182 = state.slice182 & ~state.slice41;
		state.slice182 = state.slice178 ^ state.slice182;
		state.slice182 = state.slice112 & state.slice182;
		state.slice182 = state.slice111 ^ state.slice182;
		state.slice105 = state.slice182 ^ state.slice105;
		state.slice52 = state.slice176 ^ state.slice52;
		state.slice52 = state.slice161 | state.slice52;
		state.slice52 = state.slice166 ^ state.slice52;
		state.slice158 = state.slice52 ^ state.slice158;
		state.slice56 = state.slice158 ^ state.slice56;
		// slice36 served as a gate in the slice44 block with its entry value and is folded only
		// here.
		state.slice36 = state.slice56 ^ state.slice36;
		state.slice172 = state.slice172 & ~state.slice117;
		state.slice93 = state.slice117 & state.slice93;
		state.slice93 = state.slice129 & state.slice93;
		state.slice119 = state.slice117 & ~state.slice119;
		state.slice119 = state.slice177 ^ state.slice119;
		state.slice119 = state.slice129 & state.slice119;
		state.slice119 = state.slice6 ^ state.slice119;
		state.slice119 = state.slice161 | state.slice119;
		state.slice173 = state.slice117 & state.slice173;
		state.slice173 = state.slice97 ^ state.slice173;
		state.slice173 = state.slice129 & state.slice173;
		state.slice173 = state.slice172 ^ state.slice173;
		state.slice173 = state.slice161 | state.slice173;
		state.slice173 = state.slice72 ^ state.slice173;
		state.slice38 = state.slice173 ^ state.slice38;
		state.slice173 = state.slice161 | state.slice117;
		state.slice173 = state.slice127 ^ state.slice173;
		state.slice173 = state.slice41 | state.slice173;
		state.slice174 = state.slice117 & ~state.slice174;
		state.slice174 = state.slice60 ^ state.slice174;
		state.slice60 = state.slice11 | state.slice117;
		state.slice60 = state.slice161 | state.slice60;
		state.slice60 = state.slice94 ^ state.slice60;
		state.slice173 = state.slice60 ^ state.slice173;
		state.slice173 = state.slice112 & ~state.slice173;
		state.slice173 = state.slice185 ^ state.slice173;
		// slice76, a gate in the slice38 stretch, is folded here and combined with slice32 and
		// slice159. slice185 is slice159 OR slice32 OR slice76, and slice173 is that XOR slice76.
		// slice60 is slice76 XOR slice32, slice172 is slice32 AND NOT slice76, slice177 is slice76
		// AND NOT slice32, and slice6 is (slice76 AND slice32) XOR slice159.
		state.slice76 = state.slice173 ^ state.slice76;
		state.slice173 = state.slice32 | state.slice76;
		state.slice185 = state.slice159 | state.slice173;
		state.slice173 = state.slice159 | state.slice173;
		state.slice173 = state.slice76 ^ state.slice173;
		state.slice60 = state.slice76 ^ state.slice32;
		state.slice94 = state.slice159 | state.slice60;
		state.slice127 = state.slice60 & ~state.slice159;
		state.slice72 = state.slice60 ^ state.slice159;
		state.slice172 = state.slice32 & ~state.slice76;
		state.slice97 = state.slice32 & ~state.slice172;
		state.slice97 = state.slice159 | state.slice97;
		state.slice97 = state.slice172 ^ state.slice97;
		state.slice183 = state.slice172 ^ state.slice183;
		state.slice127 = state.slice172 ^ state.slice127;
		state.slice6 = state.slice76 & state.slice32;
		state.slice6 = state.slice6 ^ state.slice159;
		state.slice177 = state.slice76 & ~state.slice32;
		state.slice56 = state.slice32 | state.slice177;
		state.slice94 = state.slice56 ^ state.slice94;
		state.slice56 = state.slice56 & ~state.slice159;
		state.slice56 = state.slice76 ^ state.slice56;
		state.slice158 = state.slice159 | state.slice177;
		state.slice158 = state.slice60 ^ state.slice158;
		state.slice60 = state.slice177 & ~state.slice159;
		state.slice58 = state.slice177 ^ state.slice58;
		state.slice171 = state.slice117 & ~state.slice171;
		state.slice171 = state.slice154 ^ state.slice171;
		state.slice171 = state.slice129 & ~state.slice171;
		state.slice171 = state.slice174 ^ state.slice171;
		state.slice119 = state.slice171 ^ state.slice119;
		// slice24 is folded from slice119, which joined the slice171 and slice119 chains built on
		// slice117 and slice129. Each term of the slice76/slice32/slice159 group is now combined
		// with slice24 and gated by slice86, which was folded in the slice55 block.
		state.slice24 = state.slice119 ^ state.slice24;
		state.slice173 = state.slice173 & ~state.slice24;
		state.slice173 = state.slice72 ^ state.slice173;
		state.slice119 = state.slice131 & state.slice24;
		state.slice119 = state.slice83 ^ state.slice119;
		state.slice119 = state.slice86 & ~state.slice119;
		state.slice56 = state.slice24 | state.slice56;
		state.slice81 = state.slice24 & ~state.slice81;
		state.slice81 = state.slice94 ^ state.slice81;
		state.slice131 = state.slice131 & state.slice24;
		state.slice131 = state.slice185 ^ state.slice131;
		state.slice119 = state.slice131 ^ state.slice119;
		state.slice131 = state.slice172 & ~state.slice24;
		state.slice131 = state.slice172 ^ state.slice131;
		state.slice131 = state.slice86 & ~state.slice131;
		state.slice131 = state.slice81 ^ state.slice131;
		state.slice158 = state.slice24 & ~state.slice158;
		state.slice158 = state.slice72 ^ state.slice158;
		state.slice83 = state.slice24 & ~state.slice83;
		state.slice83 = state.slice127 ^ state.slice83;
		state.slice83 = state.slice86 & ~state.slice83;
		state.slice83 = state.slice56 ^ state.slice83;
		state.slice172 = state.slice24 & ~state.slice172;
		state.slice172 = state.slice76 ^ state.slice172;
		state.slice172 = state.slice86 & ~state.slice172;
		state.slice172 = state.slice173 ^ state.slice172;
		state.slice97 = state.slice97 ^ state.slice24;
		state.slice173 = state.slice24 & ~state.slice6;
		state.slice173 = state.slice76 ^ state.slice173;
		state.slice173 = state.slice173 & state.slice86;
		state.slice173 = state.slice97 ^ state.slice173;
		state.slice6 = state.slice24 | state.slice6;
		state.slice6 = state.slice72 ^ state.slice6;
		state.slice6 = state.slice86 & ~state.slice6;
		state.slice72 = state.slice32 | state.slice24;
		state.slice58 = state.slice58 & state.slice24;
		state.slice58 = state.slice183 ^ state.slice58;
		state.slice58 = state.slice86 & ~state.slice58;
		state.slice58 = state.slice158 ^ state.slice58;
		state.slice158 = state.slice24 & ~state.slice32;
		state.slice60 = state.slice60 & state.slice24;
		state.slice60 = state.slice32 ^ state.slice60;
		state.slice6 = state.slice60 ^ state.slice6;
		state.slice60 = state.slice24 & ~state.slice32;
		state.slice175 = state.slice117 & state.slice175;
		state.slice175 = state.slice136 ^ state.slice175;
		state.slice93 = state.slice175 ^ state.slice93;
		state.slice93 = state.slice93 & ~state.slice161;
		state.slice64 = state.slice117 & ~state.slice64;
		state.slice64 = state.slice167 ^ state.slice64;
		state.slice168 = state.slice64 ^ state.slice168;
		state.slice93 = state.slice168 ^ state.slice93;
		// slice93 gathers the slice175, slice168 and slice64 chains. Its XOR reads slice44 as
		// folded in the slice44 block, a value the next step still needs before slice44 is reused
		// as scratch.
		state.slice93 = state.slice93 ^ state.slice44;
		// slice122 is reused only after its last gate use. slice102 still holds slice44 XOR
		// slice132, and slice114, slice71 and slice95 still hold values built earlier in this
		// pass, so this chain closes that work into slice115.
		state.slice122 = state.slice44 & ~state.slice122;
		state.slice122 = state.slice102 ^ state.slice122;
		state.slice114 = state.slice122 ^ state.slice114;
		state.slice71 = state.slice114 ^ state.slice71;
		state.slice95 = state.slice71 ^ state.slice95;
		// slice115 is folded, and the values parked after the slice9 fold are read back: slice100,
		// slice142, slice148, slice138, slice144 and slice19 each enter one of the chains below.
		// These chains build new terms of slice115, slice9, slice134 and slice63, gated by slice89
		// and slice112.
		state.slice115 = state.slice95 ^ state.slice115;
		state.slice95 = state.slice9 & ~state.slice115;
		state.slice71 = state.slice134 & state.slice95;
		state.slice114 = state.slice115 & state.slice9;
		state.slice102 = state.slice134 & state.slice114;
		state.slice102 = state.slice95 ^ state.slice102;
		state.slice102 = state.slice63 | state.slice102;
		state.slice95 = state.slice9 | state.slice115;
		state.slice95 = state.slice134 & ~state.slice95;
		state.slice95 = state.slice95 & state.slice63;
		state.slice95 = state.slice100 ^ state.slice95;
		state.slice100 = state.slice115 & ~state.slice9;
		state.slice44 = state.slice134 & state.slice100;
		state.slice44 = state.slice100 ^ state.slice44;
		state.slice44 = state.slice44 & state.slice63;
		state.slice71 = state.slice100 ^ state.slice71;
		state.slice168 = state.slice63 | state.slice71;
		state.slice71 = state.slice71 & state.slice63;
		state.slice100 = state.slice9 | state.slice100;
		state.slice64 = state.slice134 & state.slice100;
		state.slice64 = state.slice114 ^ state.slice64;
		state.slice71 = state.slice64 ^ state.slice71;
		state.slice100 = state.slice100 ^ state.slice134;
		state.slice100 = state.slice63 & state.slice100;
		state.slice100 = state.slice142 ^ state.slice100;
		state.slice100 = state.slice89 & ~state.slice100;
		state.slice142 = state.slice115 & ~state.slice63;
		state.slice142 = state.slice148 ^ state.slice142;
		state.slice142 = state.slice89 & ~state.slice142;
		state.slice142 = state.slice71 ^ state.slice142;
		state.slice142 = state.slice142 & ~state.slice112;
		state.slice71 = state.slice115 ^ state.slice9;
		state.slice144 = state.slice71 ^ state.slice144;
		state.slice144 = state.slice89 & state.slice144;
		state.slice144 = state.slice95 ^ state.slice144;
		state.slice95 = state.slice134 & ~state.slice71;
		state.slice95 = state.slice9 ^ state.slice95;
		state.slice148 = state.slice63 | state.slice95;
		state.slice95 = state.slice63 | state.slice95;
		state.slice64 = state.slice134 & ~state.slice71;
		state.slice64 = state.slice115 ^ state.slice64;
		state.slice95 = state.slice64 ^ state.slice95;
		state.slice95 = state.slice89 & ~state.slice95;
		state.slice95 = state.slice168 ^ state.slice95;
		state.slice95 = state.slice95 & ~state.slice112;
		state.slice168 = state.slice134 & ~state.slice71;
		state.slice168 = state.slice63 | state.slice168;
		state.slice114 = state.slice134 & ~state.slice115;
		state.slice114 = state.slice71 ^ state.slice114;
		state.slice114 = state.slice114 ^ state.slice63;
		state.slice138 = state.slice115 ^ state.slice138;
		state.slice102 = state.slice138 ^ state.slice102;
		state.slice19 = state.slice102 ^ state.slice19;
		state.slice95 = state.slice19 ^ state.slice95;
		// slice30 takes its fold from slice95, which collected the parked slice19 and the
		// slice138-based slice102 terms. slice17 is then masked by NOT the new slice30.
		state.slice30 = state.slice95 ^ state.slice30;
		state.slice17 = state.slice17 & ~state.slice30;
		state.slice95 = state.slice89 & state.slice138;
		state.slice95 = state.slice114 ^ state.slice95;
		state.slice142 = state.slice95 ^ state.slice142;
		// slice40 is folded, and terms of slice40 (a), slice24 (b) and slice32 follow. slice94
		// reduces to a AND slice32, because (a AND NOT slice32) XOR a keeps the bits of a where
		// slice32 is 1. slice127 reduces to a AND b, as b AND NOT (b AND NOT a). slice167 is a OR
		// b until it is replaced by slice56 XOR slice32.
		state.slice40 = state.slice142 ^ state.slice40;
		state.slice142 = state.slice40 ^ state.slice24;
		state.slice95 = state.slice32 | state.slice40;
		state.slice95 = state.slice142 ^ state.slice95;
		state.slice114 = state.slice40 & ~state.slice24;
		state.slice19 = state.slice114 & ~state.slice32;
		state.slice102 = state.slice114 & ~state.slice32;
		state.slice167 = state.slice24 | state.slice114;
		state.slice175 = state.slice167 & ~state.slice32;
		state.slice136 = state.slice167 & ~state.slice32;
		state.slice136 = state.slice24 ^ state.slice136;
		state.slice60 = state.slice114 ^ state.slice60;
		state.slice183 = state.slice114 & ~state.slice32;
		state.slice183 = state.slice24 ^ state.slice183;
		state.slice97 = state.slice40 | state.slice24;
		state.slice72 = state.slice97 ^ state.slice72;
		state.slice97 = state.slice40 & ~state.slice32;
		state.slice56 = state.slice24 & ~state.slice40;
		state.slice102 = state.slice56 ^ state.slice102;
		state.slice127 = state.slice24 & ~state.slice56;
		state.slice175 = state.slice127 ^ state.slice175;
		state.slice81 = state.slice32 | state.slice127;
		state.slice81 = state.slice56 ^ state.slice81;
		state.slice185 = state.slice56 & ~state.slice32;
		state.slice185 = state.slice167 ^ state.slice185;
		state.slice167 = state.slice56 ^ state.slice32;
		state.slice94 = state.slice40 & ~state.slice32;
		state.slice94 = state.slice40 ^ state.slice94;
		state.slice171 = state.slice40 & state.slice24;
		state.slice171 = state.slice171 & ~state.slice32;
		state.slice171 = state.slice127 ^ state.slice171;
		state.slice148 = state.slice138 ^ state.slice148;
		state.slice148 = state.slice89 & state.slice148;
		state.slice168 = state.slice138 ^ state.slice168;
		state.slice148 = state.slice168 ^ state.slice148;
		state.slice148 = state.slice148 | state.slice112;
		state.slice148 = state.slice144 ^ state.slice148;
		// slice12 is folded from slice148, which is built from the slice138, slice168 and slice144
		// results of the slice115 block and gated by slice89 and slice112.
		state.slice12 = state.slice148 ^ state.slice12;
		state.slice148 = state.slice134 & state.slice115;
		state.slice148 = state.slice71 ^ state.slice148;
		state.slice71 = state.slice63 & state.slice148;
		state.slice71 = state.slice138 ^ state.slice71;
		state.slice100 = state.slice71 ^ state.slice100;
		state.slice148 = state.slice63 & ~state.slice148;
		state.slice148 = state.slice64 ^ state.slice148;
		state.slice148 = state.slice89 & state.slice148;
		state.slice148 = state.slice44 ^ state.slice148;
		state.slice148 = state.slice112 | state.slice148;
		state.slice148 = state.slice100 ^ state.slice148;
		// slice26 is folded, and the closing steps combine it with the slice50/slice4 terms and
		// the second slice42, gated by slice124. For example, slice148 becomes slice42 AND NOT
		// (slice4 AND NOT slice26), because (slice26 AND slice4) XOR slice4 keeps the slice4 bits
		// where slice26 is 0.
		state.slice26 = state.slice148 ^ state.slice26;
		state.slice148 = state.slice26 & state.slice4;
		state.slice148 = state.slice4 ^ state.slice148;
		state.slice148 = state.slice42 & ~state.slice148;
		state.slice100 = state.slice26 & state.slice180;
		state.slice100 = state.slice4 ^ state.slice100;
		// slice44 and slice100 receive the same value, slice42 AND NOT ((slice26 AND slice180) XOR
		// slice4), because both read slice100 before the second step overwrites it.
		state.slice44 = state.slice42 & ~state.slice100;
		state.slice100 = state.slice42 & ~state.slice100;
		state.slice64 = state.slice4 ^ state.slice26;
		state.slice64 = state.slice42 & ~state.slice64;
		state.slice71 = state.slice26 & state.slice139;
		state.slice71 = state.slice139 ^ state.slice71;
		state.slice138 = state.slice42 & ~state.slice26;
		state.slice144 = state.slice26 & state.slice4;
		state.slice144 = state.slice186 ^ state.slice144;
		state.slice144 = state.slice42 & ~state.slice144;
		state.slice168 = state.slice26 & ~state.slice180;
		state.slice168 = state.slice181 ^ state.slice168;
		state.slice138 = state.slice168 ^ state.slice138;
		state.slice148 = state.slice168 ^ state.slice148;
		state.slice148 = state.slice148 & ~state.slice124;
		state.slice168 = state.slice26 & ~state.slice4;
		state.slice168 = state.slice181 ^ state.slice168;
		state.slice168 = state.slice42 & state.slice168;
		state.slice127 = state.slice26 & state.slice181;
		state.slice127 = state.slice181 ^ state.slice127;
		state.slice174 = state.slice26 & ~state.slice181;
		state.slice174 = state.slice50 ^ state.slice174;
		state.slice64 = state.slice174 ^ state.slice64;
		state.slice64 = state.slice64 & ~state.slice124;
		state.slice68 = state.slice26 & ~state.slice68;
		state.slice68 = state.slice68 & ~state.slice42;
		state.slice68 = state.slice124 | state.slice68;
		state.slice68 = state.slice138 ^ state.slice68;
		state.slice138 = state.slice26 & state.slice50;
		state.slice138 = state.slice186 ^ state.slice138;
		state.slice138 = state.slice42 & ~state.slice138;
		state.slice174 = state.slice26 & state.slice4;
		state.slice174 = state.slice42 & ~state.slice174;
		state.slice174 = state.slice71 ^ state.slice174;
		state.slice174 = state.slice174 & ~state.slice124;
		state.slice177 = state.slice26 & ~state.slice181;
		state.slice177 = state.slice4 ^ state.slice177;
		// The final two steps bring together values held since the second slice42 fold. slice1
		// (slice42 AND NOT slice180) is XORed with slice177, which is slice4 XOR (slice26 AND NOT
		// slice181). slice74 then absorbs that result on top of its own ((slice42 AND NOT
		// slice186) XOR slice50) OR slice124 value.
		state.slice1 = state.slice177 ^ state.slice1;
		state.slice74 = state.slice1 ^ state.slice74;
	}
}
