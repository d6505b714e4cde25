/*
 * Describes matchers that are built only once a TypeDescription is supplied through resolve. c_2
 * returns a fixed matcher. ForSelfDeclaredMethod builds one from k_2 and the type. a_2 and b_2
 * resolve a stored token against the type with g, then wrap the result in a nested matcher whose q
 * compares a target's Ud() with it. Every class here bases equals and hashCode on its single final
 * field.
 */
package org.assertj.core.internal.bytebuddy.matcher;

import h.b.a.f.a.h.j_2;
import h.b.a.f.a.h.k_2;

import org.assertj.core.internal.bytebuddy.description.type.TypeDescription;

public interface LatentMatcher<T> {

	j_2<? super T> resolve(TypeDescription arg0);

	/**
	 * As a member of an interface this class is implicitly static, so it needs no enclosing
	 * instance; a_2 and b_2 behave the same way.
	 */
	public class c_2<S> implements LatentMatcher<S> {

		public final j_2<? super S> matcher;

		/**
		 * There is no null check, so a null matcher is stored and later returned from resolve;
		 * equals and hashCode both handle a null field.
		 */
		public c_2(j_2<? super S> matcher) {
			this.matcher = matcher;
		}

		@Override
		public j_2<? super S> resolve(TypeDescription typeDescription) {
			// The type argument is ignored, so every call returns the same instance that was
			// passed to the constructor.
			return matcher;
		}

		public boolean canEqual(Object other) {
			return other instanceof c_2;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this)
				return true;
			if (!(o instanceof c_2))
				return false;
			c_2<?> other = (c_2<?>) o;
			// Equality needs both sides to accept each other through canEqual, which keeps equals
			// symmetric if a subclass narrows canEqual.
			if (!other.canEqual(this))
				return false;
			Object this$matcher = this.matcher;
			Object other$matcher = other.matcher;
			if (this$matcher == null ? other$matcher != null
					: !this$matcher.equals(other$matcher))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			int PRIME = 59;
			int result = 1;
			Object $matcher = this.matcher;
			// A worked example: a null matcher hashes to 1*59+43 = 102, and otherwise the result
			// is 59 plus the matcher's hash.
			result = result * PRIME
					+ ($matcher == null ? 43 : $matcher.hashCode());
			return result;
		}
	}

	public static enum ForSelfDeclaredMethod implements
			LatentMatcher<h.b.a.f.a.d.d.a_2> {
		/**
		 * DECLARED stores false and NOT_DECLARED stores true, so only NOT_DECLARED takes the k_2.r
		 * branch in resolve.
		 */
		DECLARED(false), NOT_DECLARED(true);

		public final boolean inverted;

		private ForSelfDeclaredMethod(boolean invert) {
			inverted = invert;
		}

		@Override
		public j_2<? super h.b.a.f.a.d.d.a_2> resolve(
				TypeDescription typeDescription) {
			// Both branches compute k_2.j(typeDescription); inverted only decides whether that
			// result is then passed to k_2.r.
			return inverted ? k_2
					.r(k_2.j(typeDescription)) : k_2
					.j(typeDescription);
		}
	}

	public class a_2 implements LatentMatcher<h.b.a.f.a.d.c.a_2> {

		public final h.b.a.f.a.d.c.a_2.g_2 token;

		public a_2(h.b.a.f.a.d.c.a_2.g_2 token) {
			this.token = token;
		}

		@Override
		public j_2<? super h.b.a.f.a.d.c.a_2> resolve(
				TypeDescription typeDescription) {
			// The token is resolved again on each call, so every call yields a new a_3; two
			// results are equal when their resolved values are equal.
			return new a_3(
					token.g(typeDescription));
		}

		public boolean canEqual(Object other) {
			return other instanceof a_2;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this)
				return true;
			if (!(o instanceof a_2))
				return false;
			a_2 other = (a_2) o;
			if (!other.canEqual(this))
				return false;
			Object this$token = token;
			Object other$token = other.token;
			if (this$token == null ? other$token != null
					: !this$token.equals(other$token))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			int PRIME = 59;
			int result = 1;
			Object $token = token;
			result = result * PRIME
					+ ($token == null ? 43 : $token.hashCode());
			return result;
		}

		protected static class a_3 implements
				j_2<h.b.a.f.a.d.c.a_2> {

			public final h.b.a.f.a.d.c.a_2.f_2 hwa;

			public a_3(h.b.a.f.a.d.c.a_2.f_2 hwa) {
				this.hwa = hwa;
			}

			@Override
			public boolean q(h.b.a.f.a.d.c.a_2 target) {
				// A null target, or a null result from Ud(), throws NullPointerException here
				// rather than returning false.
				return target.Ud().equals(
						hwa);
			}

			public boolean canEqual(Object other) {
				return other instanceof a_3;
			}

			@Override
			public boolean equals(Object o) {
				if (o == this)
					return true;
				if (!(o instanceof a_3))
					return false;
				a_3 other = (a_3) o;
				if (!other.canEqual(this))
					return false;
				Object this$hwa = hwa;
				Object other$hwa = other.hwa;
				if (this$hwa == null ? other$hwa != null
						: !this$hwa.equals(other$hwa))
					return false;
				return true;
			}

			@Override
			public int hashCode() {
				int PRIME = 59;
				int result = 1;
				Object $hwa = hwa;
				result = result * PRIME
						+ ($hwa == null ? 43 : $hwa.hashCode());
				return result;
			}
		}
	}

	public class b_2 implements
			LatentMatcher<h.b.a.f.a.d.d.a_2> {

		public final h.b.a.f.a.d.d.a_2.h_2 token;

		public b_2(h.b.a.f.a.d.d.a_2.h_2 token) {
			this.token = token;
		}

		@Override
		public j_2<? super h.b.a.f.a.d.d.a_2> resolve(
				TypeDescription typeDescription) {
			// This mirrors a_2.resolve for the other target family, wrapping the token's resolved
			// value in the nested b_2.a_2.
			return new b_2.a_2(
					token.g(typeDescription));
		}

		public boolean canEqual(Object other) {
			return other instanceof b_2;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this)
				return true;
			if (!(o instanceof b_2))
				return false;
			b_2 other = (b_2) o;
			if (!other.canEqual(this))
				return false;
			Object this$token = token;
			Object other$token = other.token;
			if (this$token == null ? other$token != null
					: !this$token.equals(other$token))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			int PRIME = 59;
			int result = 1;
			Object $token = token;
			result = result * PRIME
					+ ($token == null ? 43 : $token.hashCode());
			return result;
		}

		protected static class a_2 implements
				j_2<h.b.a.f.a.d.d.a_2> {

			public final h.b.a.f.a.d.d.a_2.g_2 hwa;

			public a_2(h.b.a.f.a.d.d.a_2.g_2 hwa) {
				this.hwa = hwa;
			}

			@Override
			public boolean q(h.b.a.f.a.d.d.a_2 target) {
				return target.Ud().equals(
						hwa);
			}

			public boolean canEqual(Object other) {
				// The nested class is named through b_2 here, which keeps it apart from the
				// top-level member LatentMatcher.a_2.
				return other instanceof b_2.a_2;
			}

			@Override
			public boolean equals(Object o) {
				if (o == this)
					return true;
				if (!(o instanceof b_2.a_2))
					return false;
				b_2.a_2 other = (b_2.a_2) o;
				if (!other.canEqual(this))
					return false;
				Object this$hwa = hwa;
				Object other$hwa = other.hwa;
				if (this$hwa == null ? other$hwa != null
						: !this$hwa.equals(other$hwa))
					return false;
				return true;
			}

			@Override
			public int hashCode() {
				int PRIME = 59;
				int result = 1;
				Object $hwa = hwa;
				result = result * PRIME
						+ ($hwa == null ? 43 : $hwa.hashCode());
				return result;
			}
		}
	}
}
