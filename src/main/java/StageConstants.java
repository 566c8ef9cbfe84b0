/** Implemented by StageController, which uses none of it. */
interface StageConstants
{
}
